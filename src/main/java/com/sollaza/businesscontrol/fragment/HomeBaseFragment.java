package com.sollaza.businesscontrol.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActivityListActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.MessageCenterActivity;
import com.sollaza.businesscontrol.activity.NewsActivity;
import com.sollaza.businesscontrol.activity.SalesActivityListSearchActivity;
import com.sollaza.businesscontrol.activity.TypesActivity;
import com.sollaza.businesscontrol.adpter.FunsAdapter;
import com.sollaza.businesscontrol.appwidget.AlwaysMarqueeTextView;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBarTab;
import com.sollaza.businesscontrol.bean.MessageDotsBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.bean.ShowWindowBean;
import com.sollaza.businesscontrol.bean.V3HomeFactoryBean;
import com.sollaza.businesscontrol.bean.V3HomeSalesmanBean;
import com.sollaza.businesscontrol.bean.V3HomeTerminalBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页界面
 */
public class HomeBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public long mDeviationTime;
    public PullToRefreshScrollView mPtrsvScrollView; //scrollView
    private TextView mTvCenter;
    private ImageView mImgTitleRight;
    private TextView mTvRight;
    private RelativeLayout mRelayoutTitleContent;
    private AlwaysMarqueeTextView mAmHomeMsg;
    private LinearLayout mLlHomeMsgContent; //轮播消息
    public LinearLayout mLlHomeContent; //首页内容
    private GridView mGvFuns; //主要功能
    public String mProductId;
    public String mActivityId;
    public List<V3HomeFactoryBean.FunsBean> mFuns;
    private String mUserType;
    public Class mProductListClass = TypesActivity.class;
    public Class mActivityListClass = ActivityListActivity.class;
    public String mTypesTabName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_base;
    }

    @Override
    public void initView() {
        mPtrsvScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrsl_scrollview); //内容
        mTvCenter = (TextView) findViewById(R.id.tv_title_center);
        mImgTitleRight = (ImageView) findViewById(R.id.img_title_right);
        mTvRight = (TextView) findViewById(R.id.tv_title_right);
        mAmHomeMsg = (AlwaysMarqueeTextView) findViewById(R.id.home_msg); //主页消息
        mRelayoutTitleContent = (RelativeLayout) findViewById(R.id.ll_title_content);
        mLlHomeMsgContent = (LinearLayout) findViewById(R.id.ll_home_msg_content); //消息
        mLlHomeContent = (LinearLayout) findViewById(R.id.ll_home_content); //首页内容
        mGvFuns = (GridView) findViewById(R.id.gv_funs);

        UiUtils.refreshDown(mPtrsvScrollView); //下拉刷新

        initChildView();
    }

    public View lineView() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, Util.dip2px(mContext, 10.0F)));
        view.setBackgroundColor(getResources().getColor(R.color.color_edf0f5));
        return view;
    }

    @Override
    public void initListener() {
        mTvCenter.setOnClickListener(this); //搜索
        mRelayoutTitleContent.setOnClickListener(this); //消息中心
        //下拉刷新
        mPtrsvScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if ("1".equals(mUserType)) { //生产商
                    getFactoryData();
                } else if ("2".equals(mUserType)) { //经销商
                    getSalesmanData();
                } else if ("3".equals(mUserType)) { //零售店
                    getTerminalData();
                }
                mPtrsvScrollView.onRefreshComplete(); //结束刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPtrsvScrollView.onRefreshComplete(); //结束刷新
            }
        });
        //GridView
        mGvFuns.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        getServerDate(); //获取服务器时间
        setMsgNotice(); //设置消息提示
        //确认当前的用户类型
        mUserType = SharePreferenceUtil.getString(mContext, "usertype");

        if ("1".equals(mUserType)) { //生产商
            getFactoryData();
        } else if ("2".equals(mUserType)) { //经销商
            getSalesmanData();
            //设置提示框
            int anInt = SharePreferenceUtil.getInt(mContext, "orderNumberHint", 0);
            if (anInt == 0) {
                setOrderCount(); //设置提示框
            }
        } else if ("3".equals(mUserType)) { //零售店
            getTerminalData();
        }
        //页面监听
        initChildListener();
    }

    /**
     * 获取经销商数据
     */
    private void getSalesmanData() {
        RetrofitUtils.getApi(mContext).get("v3", "home", "dealer", V3HomeSalesmanBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3HomeSalesmanBean>() {
            @Override
            public void onError() {
            }

            @Override
            public void onNext(V3HomeSalesmanBean toBean) {
                if (toBean != null) {
                    initChildData(toBean);
                    mFuns = new ArrayList<>();
                    List<V3HomeSalesmanBean.FunsBean> funs = toBean.getFuns();
                    for (V3HomeSalesmanBean.FunsBean fun : funs) {
                        V3HomeFactoryBean.FunsBean funsBean = new V3HomeFactoryBean.FunsBean();
                        funsBean.setAction(fun.getAction());
                        funsBean.setIcon(fun.getIcon());
                        funsBean.setName(fun.getName());
                        mFuns.add(funsBean);
                    }
                    //功能模块
                    mGvFuns.setAdapter(new FunsAdapter(mContext, mFuns));

                    V3HomeSalesmanBean.NoticeBean notice = toBean.getNotice();
                    if (notice == null) {
                        mLlHomeMsgContent.setVisibility(View.GONE);
                    } else {
                        String content = notice.getContent();
                        if (TextUtils.isEmpty(content)) {
                            mLlHomeMsgContent.setVisibility(View.GONE);
                        } else {
                            mAmHomeMsg.setText(UiUtils.getText(content));
                            mLlHomeMsgContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取零售商数据
     */
    private void getTerminalData() {
        RetrofitUtils.getApi(mContext).get("v3", "home", "terminal", V3HomeTerminalBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3HomeTerminalBean>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(V3HomeTerminalBean toBean) {
                if (toBean != null) {
                    initChildData(toBean);
                    mFuns = new ArrayList<>();
                    List<V3HomeTerminalBean.FunsBean> funs = toBean.getFuns();
                    for (V3HomeTerminalBean.FunsBean fun : funs) {
                        V3HomeFactoryBean.FunsBean funsBean = new V3HomeFactoryBean.FunsBean();
                        funsBean.setAction(fun.getAction());
                        funsBean.setIcon(fun.getIcon());
                        if ("toProductList".equals(fun.getAction())) {
                            funsBean.setName(getString(R.string.find_drug));
                        } else {
                            funsBean.setName(fun.getName());
                        }
                        mFuns.add(funsBean);
                    }
                    //功能模块
                    mGvFuns.setAdapter(new FunsAdapter(mContext, mFuns));
                    V3HomeTerminalBean.NoticeBean notice = toBean.getNotice();
                    if (notice == null) {
                        mLlHomeMsgContent.setVisibility(View.GONE);
                    } else {
                        String content = notice.getContent();
                        if (TextUtils.isEmpty(content)) {
                            mLlHomeMsgContent.setVisibility(View.GONE);
                        } else {
                            mAmHomeMsg.setText(UiUtils.getText(content));
                            mLlHomeMsgContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取生产商数据
     */
    private void getFactoryData() {
        RetrofitUtils.getApi(mContext).get("v3", "home", "factory", V3HomeFactoryBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3HomeFactoryBean>() {
            @Override
            public void onError() {
            }

            @Override
            public void onNext(V3HomeFactoryBean toBean) {
                if (toBean != null) {
                    initChildData(toBean);
                    mFuns = toBean.getFuns();
                    //功能模块
                    mGvFuns.setAdapter(new FunsAdapter(mContext, mFuns));
                    V3HomeFactoryBean.NoticeBean notice = toBean.getNotice();
                    if (notice == null) {
                        mLlHomeMsgContent.setVisibility(View.GONE);
                    } else {
                        String content = notice.getContent();
                        if (TextUtils.isEmpty(content)) {
                            mLlHomeMsgContent.setVisibility(View.GONE);
                        } else {
                            mAmHomeMsg.setText(UiUtils.getText(content));
                            mLlHomeMsgContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_center: //搜索
                startUI(SalesActivityListSearchActivity.class);
                break;
            case R.id.ll_title_content: //消息中心
                startUI(MessageCenterActivity.class);
                break;
            default:
                childClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mFuns != null) {
            if (mFuns.get(position) != null) {
                switch (UiUtils.getText(mFuns.get(position).getAction())) {
                    case "toActivityList": //活动列表
                        startUI(mActivityListClass);
                        break;
                    case "toProductList": //全部药品
                        mTypesTabName = getString(R.string.type_tab_all);
                        startUI(mProductListClass);
                        break;
                    case "toAdvertList": //厂家公告
                        startUI(NewsActivity.class);
                        break;
                    case "toTaskList": //业务员活动
                        ToastUtil.showToast(mContext, getString(R.string.temporarily_not_opened));
                        break;
                    default:
                        childOnItemClick(parent, view, position, id);
                        break;
                }
            }
        }


    }

    public void childOnItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void initChildView() {

    }

    public void initChildListener() {

    }

    public void initChildData(Object toBean) {

    }

    public void childClick(View v) {

    }

    /**
     * 设置通知消息个数
     */
    private void setOrderCount() {
        SharePreferenceUtil.setInt(mContext, "orderNumberHint", 1);
        RetrofitUtils.getApi(mContext).post("order", "pendingCount", new HashMap(), ShowWindowBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ShowWindowBean>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(ShowWindowBean bean) {
                if (bean != null) {
                    int count = bean.getCount();
                    if (count != 0) {
                        getDialog(mContext.getString(R.string.unprocessed_order_notice_front) + count + mContext.getString(R.string.unprocessed_order_notice_after));
                        MainActivity mainActivity = (MainActivity) HomeBaseFragment.this.mContext; //获取当前的导航栏
                        BottomBarTab nearby = mainActivity.mBottomBar.getTabWithId(R.id.tab_order); //获取Tab对象
                        nearby.setBadgeCount(count); //设置角标
                    }
                    SharePreferenceUtil.setInt(mContext, "diaglogShow", bean.getCount());
                }
            }
        });
    }

    /**
     * 显示未处理订单提示框
     */
    public void getDialog(String content) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.popupwindow_dialog);
        TextView mTvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        ImageView mImgColse = (ImageView) window.findViewById(R.id.img_colse);
        LinearLayout mLlBtn = (LinearLayout) window.findViewById(R.id.ll_content_view);
        mTvContent.setText(content);
        dialog.setCanceledOnTouchOutside(false);

        mImgColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mLlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮到订单的界面
                MainActivity mainActivity = (MainActivity) HomeBaseFragment.this.mContext; //获取当前的导航栏
                mainActivity.mBottomBar.selectTabWithId(R.id.tab_order);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取服务器时间
     */
    private void getServerDate() {
        NetUtils.get(mContext, "/serverDate", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ServerDateBean toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class); //解析数据
                long mServerDate = toBean.getDate();
                mDeviationTime = System.currentTimeMillis() - mServerDate; //误差
            }
        });
    }


    public void startUI(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz); //意图
        intent.putExtra("ActivityListActivityTime", mDeviationTime); //误差
        intent.putExtra("ActivityListActivityUserTypeId", getString(R.string.running)); //活动状态
        intent.putExtra("TypesActivityName", mTypesTabName); //tab名称
        intent.putExtra("ProductsDetailsActivityId", mProductId); //药品id
        intent.putExtra("ActionDetailsInforActivityId", mActivityId);//活动id
        startActivityForResult(intent, 1);
    }

    /**
     * 设置消息提示,获取未读消息条数
     */
    public void setMsgNotice() {
        RetrofitUtils.getApi(mContext).post("message", "v2", "unReadCount", new HashMap(), MessageDotsBean.class, new RetrofitUtils.OnRetrofitResponse<MessageDotsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MessageDotsBean toBean) {
                if (toBean != null) {
                    int count = toBean.getCount();
                    if (count >= 1) {
                        mTvRight.setVisibility(View.VISIBLE);
                        mTvRight.setText(count + "");
                    } else {
                        mTvRight.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }
}
