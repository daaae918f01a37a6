/*
 * Builds the home screen of the app. initData starts several independent network requests: sign-in
 * info, unread message count, server time, sales report, an optional pending-order count, and the
 * main home payload. Each callback fills its own section, so they may finish in any order.
 * updateUi stores the home payload's lists in fields, and the item-click handlers later index
 * those fields by position. Clicks go through processClick or onItemClick to the startUI
 * overloads, which copy shared fields into Intent extras, so those fields must be set before
 * startUI runs. The limited-time adapter's refresh is started in onResume and cancelled in
 * onPause, in onDestroy and when the adapter is replaced.
 */
package com.sollaza.businesscontrol.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.activity.ActivityListActivity;
import com.sollaza.businesscontrol.activity.CompanyActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.MessageCenterActivity;
import com.sollaza.businesscontrol.activity.SearchActivityListActivity;
import com.sollaza.businesscontrol.activity.TypesActivity;
import com.sollaza.businesscontrol.adpter.AnalyseAdapter;
import com.sollaza.businesscontrol.adpter.CommerceAdapter;
import com.sollaza.businesscontrol.adpter.FindDrugAdapter;
import com.sollaza.businesscontrol.adpter.LimitAdapter;
import com.sollaza.businesscontrol.adpter.ManufactureAdapter;
import com.sollaza.businesscontrol.adpter.RecommendAdapter;
import com.sollaza.businesscontrol.appwidget.AlwaysMarqueeTextView;
import com.sollaza.businesscontrol.appwidget.HorizontalListView;
import com.sollaza.businesscontrol.appwidget.MyGridView;
import com.sollaza.businesscontrol.appwidget.SlideShowView;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBarTab;
import com.sollaza.businesscontrol.bean.AnalyseBean;
import com.sollaza.businesscontrol.bean.HomeDataBean;
import com.sollaza.businesscontrol.bean.MessageDotsBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.bean.ShowWindowBean;
import com.sollaza.businesscontrol.bean.SignInBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 首页
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{
    private LinearLayout mLlHomeMsgContent;
    private RelativeLayout mRlShowViewContent;
    private SlideShowView mSlideShowView;
    private PullToRefreshScrollView mSvContent;
    private TextView mTvCenter,mTvRight;
    private LinearLayout mLayoutShowView;
    private LinearLayout mLayoutClickView;
    private ImageView mImgRight;
    private ImageView mImgSalesClick;
    private ImageView mImgSign;
    private MyGridView mGvReconmmend;
    private MyGridView mGvManufacture;
    private MyGridView mGvCommerce;
    private MyGridView mGvFindDrug,mGvAnalyse;
    private HorizontalListView mLvLimit;
    private LinearLayout mLayoutReconmmendMore;
    private LinearLayout mLayoutLimitMore;
    private LinearLayout mLayoutLimitQuantity;
    /**
     * True while the sliding panel mLayoutShowView is shown at translationX 0; false while it is
     * shifted right by its own width.
     */
    private boolean mLayoutShowFlag;
    private TextView mLimitTitleName;
    private AlwaysMarqueeTextView mHomeMsg;

    private List<HomeDataBean.RecommendActivitysBean> mRecommendActivitys;
    private List<HomeDataBean.FactorysBean> mFactorys ;
    private List<HomeDataBean.TypesBean> mTypes;
    private List<HomeDataBean.FavourableBean.FavourableActivitysBean> mFavourableActivitys;
    private HomeDataBean toBean;
    private View mLimitContent;
    private AlertDialog mDialog;
    private View mManufactureContent;
    private View mCommerceContent;
    private CommerceAdapter mCommerceAdapter;
    private FindDrugAdapter mFindDrugAdapter;
    private ManufactureAdapter mManufactureAdapter;
    private RecommendAdapter mRecommendAdapter;
    private LimitAdapter mLimitAdapter;
    private String mTypesName;
    private String mOrgId;
    private String mUserType;
    /**
     * Device clock minus server clock in milliseconds, set by getServerDate. For example, a device
     * reading 1,000,500 against a server date of 1,000,000 gives 500. It stays 0 until the first
     * server-date response arrives.
     */
    private long mDeviationTime;
    private long mServerDate;
    /**
     * Set by processClick from a string resource just before startUI(Class) copies it into the
     * ActivityListActivityUserTypeId extra.
     */
    private String typeId;
    /**
     * Filled from the sign-in response in signMessage; within this class these four values are
     * only written.
     */
    private int mConsecutiveNum;
    private int mPointRule;
    private int mConsecutiveNumRule;
    private int mConsecutivePointRule;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {

        mLlHomeMsgContent = findViewById(R.id.ll_home_msg_content);
        mRlShowViewContent = findViewById(R.id.home_rl_show_view_content);
        mLayoutShowView = findViewById(R.id.show_view);
        mLayoutClickView = findViewById(R.id.click_layout_view);
        mImgSalesClick=findViewById(R.id.home_click);

        mTvCenter =  findViewById(R.id.tv_title_center);
        mImgRight =  findViewById(R.id.img_title_right);
        mTvRight=findViewById(R.id.tv_title_right);
        mSlideShowView =  findViewById(R.id.slideshowView);
        mSvContent = findViewById(R.id.home_scrollview);
        mImgSign =findViewById(R.id.sign_img_id);
        mLayoutReconmmendMore =findViewById(R.id.ll_recommend_more);
        mLayoutLimitMore =findViewById(R.id.home_limit_more);
        mLayoutLimitQuantity =findViewById(R.id.home_limit_quantity);
        mHomeMsg = findViewById(R.id.home_msg);
        mLimitTitleName = findViewById(R.id.limit_titile_name);
        mLimitContent = findViewById(R.id.limit_content);
        mManufactureContent = findViewById(R.id.manufacture_content);
        mCommerceContent = findViewById(R.id.commerce_content);

        mGvReconmmend = findViewById(R.id.gv_recommend);
        mGvManufacture =  findViewById(R.id.gv_manufacture);
        mGvCommerce =  findViewById(R.id.gv_commerce);
        mGvFindDrug = findViewById(R.id.gv_find_drug);
        mGvAnalyse = findViewById(R.id.gv_analyse);
        mLvLimit = findViewById(R.id.lv_limit);
    }

    /**
     * Every clickable view reports to this fragment. Plain clicks end up in processClick, and grid
     * or list item clicks go to onItemClick, which tells the views apart by their ids.
     */
    @Override
    public void initListener() {
        mLayoutShowView.setOnClickListener(this);
        mLayoutClickView.setOnClickListener(this);
        mTvCenter.setOnClickListener(this);

        mImgRight.setOnClickListener(this);
        mImgSign.setOnClickListener(this);
        mLayoutReconmmendMore.setOnClickListener(this);
        mLayoutLimitMore.setOnClickListener(this);
        mLayoutLimitQuantity.setOnClickListener(this);

        mLvLimit.setOnItemClickListener(this);
        mGvReconmmend.setOnItemClickListener(this);
        mGvManufacture.setOnItemClickListener(this);
        mGvCommerce.setOnItemClickListener(this);
        mGvFindDrug.setOnItemClickListener(this);
        mGvAnalyse.setOnItemClickListener(this);
        mSvContent.setOnRefreshListener(this);
        mSlideShowView.setViewGroup(mSvContent);

        UiUtils.refreshDown(mSvContent);

    }

    /**
     * The btn_cancel and btn_enter cases dismiss mDialog, which is assigned only by the
     * no-argument getDialog; those buttons are wired to this fragment there.
     */
    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_enter:
                mDialog.dismiss();
                break;
            case R.id.ll_recommend_more:
                // typeId must be assigned before startUI, because startUI reads the field at the
                // moment it builds the Intent.
                typeId =getString(R.string.standard);
                startUI(ActivityListActivity.class);
                break;
            case R.id.home_limit_more:
            // Both the "more" link and the quantity view of the limited-time section open the same
            // list with the running type.
            case R.id.home_limit_quantity:
                typeId =getString(R.string.running);
                startUI(ActivityListActivity.class);
               break;
            case R.id.show_view:
                startUi();
                break;
            case R.id.click_layout_view:
                showView();

                break;
            case R.id.tv_title_center:
                startUI(SearchActivityListActivity.class);
                break;
            case R.id.img_title_right:
                startUI(MessageCenterActivity.class);
                break;

        }
    }

    /**
     * Each call flips the panel. If it is shown, it slides right by its measured width and the
     * gesture icon points left. If it is hidden, it slides back to 0 and the icon points right.
     * The flag is inverted last, so the branch always acts on the state before the click.
     */
    private void showView() {
        mLayoutShowView.setVisibility(View.VISIBLE);

        if (mLayoutShowFlag) {

            mImgSalesClick.setImageResource(R.drawable.icon_gesture_left);

            ObjectAnimator.ofFloat(mLayoutShowView,"translationX",mLayoutShowView.getMeasuredWidth()).start();
        } else {
           mImgSalesClick.setImageResource(R.drawable.icon_gesture_right);

            ObjectAnimator.ofFloat(mLayoutShowView,"translationX",0).start();
        }

        mLayoutShowFlag = !mLayoutShowFlag;
    }

    /**
     * 进入浮动控件的界面
     */
    private void startUi() {
        // User type "2" only gets a toast. For any other type, the company screen opens only once
        // mFactorys has been loaded. An empty factory list still opens it, with orgId "".
        String userType = SharePreferenceUtil.getString(mContext, "usertype");
       if("2".equals(userType)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.float_view_msg));
        } else {

           String orgId="";
           if(mFactorys!=null) {
               if (mFactorys.size()>0) {
                  orgId = mFactorys.get(0)
                           .getOrgId();
               }
               Intent intent = new Intent(mContext, CompanyActivity.class);
               intent.putExtra("CompanyActivityOrgId", orgId);
               startActivity(intent);
           }
         }
    }

    /**
     * 得到未处理的订单数量
     */
    private void setOrderCount() {
        // The hint flag is set to 1 before the request, so initData will not ask again later even
        // if this call fails.
        SharePreferenceUtil.setInt(mContext, "orderNumberHint", 1);
        RetrofitUtils.getApi(mContext)
                .post("order", "pendingCount", new HashMap<>(), ShowWindowBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ShowWindowBean>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(ShowWindowBean bean) {
                        // A count of 0 shows no dialog and no badge, but the count is still saved
                        // under "diaglogShow".
                        if (bean != null) {
                            int count = bean.getCount();
                            if(count!=0) {
                                getDialog( mContext.getString(R.string.unprocessed_order_notice_front) + count+ mContext.getString(R.string.unprocessed_order_notice_after));
                                // The cast requires the hosting activity to be MainActivity,
                                // because the order tab's badge lives on its bottom bar.
                                MainActivity mainActivity = (MainActivity) mContext;
                                BottomBarTab nearby = mainActivity.mBottomBar.getTabWithId(R.id.tab_order);
                                nearby.setBadgeCount(count);
                            }
                            SharePreferenceUtil.setInt(mContext, "diaglogShow",bean.getCount() );
                            }
                    }
                });

    }
    /***
     *
     * 动态布局 必须动态获取控件  要不不显示
     */

    public void  getDialog(String string){
        // This dialog is kept in a local variable, not in mDialog, so processClick's dismiss cases
        // never touch it. Its own two listeners close it instead.
        AlertDialog  dialog= new AlertDialog.Builder(mContext,R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.popupwindow_dialog);
        TextView mTvContent =  window.findViewById(R.id.baseact_tv_dialog);
        ImageView mImgColse = window.findViewById(R.id.img_colse);
        LinearLayout  mLlBtn = window.findViewById(R.id.ll_content_view);

        mTvContent.setText(string);
        // Touching outside does not close the dialog; the user must use the close icon or the
        // content area.
        dialog.setCanceledOnTouchOutside(false);
        mImgColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Tapping the message area switches the bottom bar to the order tab and then closes the
        // dialog.
        mLlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) mContext;
                mainActivity.mBottomBar.selectTabWithId(R.id.tab_order);
                dialog.dismiss();
            }
        });
    }

    /**
     * position indexes the lists that updateUi stored, so an item can only be clicked after those
     * lists have been loaded into the matching adapters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch(parent.getId()){
            case R.id.gv_commerce:  //商广告
                ToastUtil.showToast(mContext,R.string.home_commerce_msg);
             break;
            case R.id.gv_find_drug:
                // The type's name and id are stored in fields because startUI(Class) reads them
                // from there into the TypesActivity extras.
                mTypesName = mTypes.get(position).getName();
                mOrgId = mTypes.get(position).getId();

                startUI(TypesActivity.class);
                break;
            case R.id.lv_limit:  //限时
                // Limited-time items use the favourable activity at the same position. getOrgId
                // and getId return "" when that list is null or empty.
                setClickActivityState(getOrgId(position),getId(position));
                break;
            case R.id.gv_manufacture:
                // Manufacturer clicks pass the factory's org id and name, together with the clock
                // offset, to the company screen.
                startUI(CompanyActivity.class,mFactorys.get(position).getOrgId(),mFactorys.get(position).getOrgName());

                break;
            case R.id.gv_recommend:
                String orgId = mRecommendActivitys.get(position).getOrgId();
                String activityId = mRecommendActivitys.get(position).getId();

                setClickActivityState(orgId,activityId);

                break;
        }

    }

    /**
     * Opens the activity-details screen and passes id as the ActionDetailsInforActivityId extra.
     */
    private void setClickActivityState(String orgId,String id) {
        startUI(ActionDetailsInforActivity.class,id);

    }

    /**
     * Returns "" for a null or empty list. Otherwise position must be within mFavourableActivitys,
     * or get throws.
     */
    private String getOrgId(int position) {
        String orgId="";
          if(mFavourableActivitys!=null && mFavourableActivitys.size()>0){
              orgId = mFavourableActivitys.get(position).getOrgId();
          }

       return orgId;
    }
    private String getId(int position) {
        String id="";
        if(mFavourableActivitys!=null && mFavourableActivitys.size()>0){
            id = mFavourableActivitys.get(position).getId();
        }

        return id;
    }

    /**
     * All three startUI overloads start the target with request code 1. This one carries only the
     * details id.
     */
    public void startUI(Class<?> clazz,String id){
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("ActionDetailsInforActivityId",id);

        startActivityForResult(intent, 1);
    }
    /**
     * Used for company screens. It carries the clock offset and the organisation's id and name.
     */
    public void startUI(Class<?> clazz,String orgId,String orgName) {

        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("ActivityListActivityTime",mDeviationTime);

        intent.putExtra("CompanyActivityOrgId", orgId);
        intent.putExtra("CompanyActivityOrgName", orgName);
        startActivityForResult(intent, 1);

    }

    /**
     * Always copies all five shared fields, whatever their state, so values left from earlier
     * clicks go along too. For example, mTypesName set by a find-drug click is still passed when
     * "more" opens ActivityListActivity later.
     */
    public void startUI(Class<?> clazz) {

        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("ActivityListActivityTime",mDeviationTime);
        intent.putExtra("ActivityListActivityUserType", mUserType);
        intent.putExtra("ActivityListActivityUserTypeId", typeId);
        intent.putExtra("TypesActivityName", mTypesName);
        intent.putExtra("TypesActivityOrgId", mOrgId);
        startActivityForResult(intent, 1);

    }

    /**
     * 判断是不是浮动控件内容
     */
    private void startWindow() {

        // Only user type "3" hides the floating container. Any other value, including a missing
        // one, shows it.
        String userType = SharePreferenceUtil.getString(mContext, "usertype");
        if(!"3".equals(userType)){
            mRlShowViewContent.setVisibility(View.VISIBLE);
        } else {
            mRlShowViewContent.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {

        //第一次启动时，保证消息界面不显示。
        ObjectAnimator.ofFloat(mLayoutShowView, "translationX", mLayoutShowView.getMeasuredWidth()).start();
        // Resetting the flag to false matches the hidden position set just above, so the next
        // showView call slides the panel in.
        mLayoutShowFlag = false;
        mImgSalesClick.setImageResource(R.drawable.icon_gesture_left);
        // These four requests do not depend on one another, and each updates only its own views.
        signMessage();
        setMsgNotice();
        getServerDate();

        getAnalyseDate();
        // mUserType is read here and later copied into Intents. Type "1" hides the manufacturer
        // section, and this method never makes it visible again.
        mUserType = SharePreferenceUtil.getString(mContext,"usertype");
        if("1".equals(mUserType)){   //不显示厂家
            mManufactureContent .setVisibility(View.GONE);
        }
         // Every type except "3" gets the pending-order prompt, and only while "orderNumberHint"
         // is still 0. setOrderCount sets it to 1, so the prompt appears once per stored
         // preference.
         if(!"3".equals(mUserType)) {   //只提示一次未处理的订单
            int anInt = SharePreferenceUtil.getInt(mContext, "orderNumberHint", 0);
            if (anInt == 0) {
                setOrderCount();
            }
        }
        RetrofitUtils.getApi(mContext)
                .postUpdate("v2", "home",  new HashMap<>(), HomeDataBean.class, new RetrofitUtils.OnRetrofitResponse<HomeDataBean>() {

                    @Override
                        public void onCompleted() {
                    }

                    @Override
                    public void onNext(HomeDataBean  toBean) {
                        // A null payload leaves the screen as it was.
                        if (toBean != null) {
                            updateUi(toBean);
                        }

                    }
                });

    }

    /**
     * Copies the home payload into the sections and into the list fields that the click handlers
     * index.
     */
    private void updateUi(HomeDataBean toBean) {

        HomeDataBean.NoticeBean notice = toBean.getNotice();
        if(notice!=null) {
            String content = notice.getContent();

            // An empty notice hides the strip, but its text is still set through UiUtils.getText.
            if(TextUtils.isEmpty(content)){
                mLlHomeMsgContent.setVisibility(View.GONE);
            } else  {
                mLlHomeMsgContent.setVisibility(View.VISIBLE);
            }
            mHomeMsg.setText(UiUtils.getText(content));
        } else  {
            mLlHomeMsgContent.setVisibility(View.GONE);
        }

        HomeDataBean.FavourableBean favourable = toBean.getFavourable();
        // The limited-time section appears only when the activity list is non-empty. Otherwise it
        // is hidden, and mFavourableActivitys keeps whatever an earlier response stored.
        if (favourable!=null  && favourable.getFavourableActivitys()!=null && favourable.getFavourableActivitys().size()>0 ){
            mFavourableActivitys= favourable.getFavourableActivitys();

            String title = favourable.getTitle();
            mLimitContent.setVisibility(View.VISIBLE);
            mLimitTitleName.setText(UiUtils.getText(title));

                mLayoutLimitQuantity.setVisibility(View.GONE);
                mLayoutLimitMore.setVisibility(View.VISIBLE);

            // The previous adapter's refresh is cancelled before a new adapter replaces it, on
            // every reload and pull-down.
            if(mLimitAdapter!=null){
                mLimitAdapter.cancelRefreshTime();
            }
            // mDeviationTime may still be 0 here if the server date has not come back yet.
            // getServerDate later passes the real offset to this adapter through setTime.
            mLimitAdapter = new LimitAdapter(mFavourableActivitys,mContext,mDeviationTime);
            mLvLimit.setAdapter(mLimitAdapter);
        } else {
            mLimitContent.setVisibility(View.GONE);
            mLayoutLimitQuantity.setVisibility(View.GONE);

        }

        mRecommendActivitys = toBean.getRecommendActivitys();

        mRecommendAdapter = new RecommendAdapter(mRecommendActivitys,mContext);
        mGvReconmmend.setAdapter(mRecommendAdapter);

        mFactorys = toBean.getFactorys();
        mManufactureAdapter = new ManufactureAdapter(mFactorys,mContext);
        mGvManufacture.setAdapter(mManufactureAdapter);

        List<HomeDataBean.DealersBean> dealers = toBean.getDealers();
        // The dealer section is shown only when the list has entries, but the adapter is set
        // either way.
        if(dealers.size() >0){
            mCommerceContent.setVisibility(View.VISIBLE);
        } else {
           mCommerceContent.setVisibility(View.GONE);

        }
        mCommerceAdapter = new CommerceAdapter(dealers,mContext);
        mGvCommerce.setAdapter(mCommerceAdapter);
        mTypes = toBean.getTypes();
        mFindDrugAdapter =  new FindDrugAdapter(mTypes,mContext);
        mGvFindDrug.setAdapter(mFindDrugAdapter);

        //判断是不是浮动控件内容
        startWindow();

    }

    /**
     * 市场分析
     */
    private void getAnalyseDate() {
        Map<String, String> map = new HashMap<>();
        // The "version" value is the current time in milliseconds, so it differs on every call.
        map.put("version",  String.valueOf(System.currentTimeMillis()) );
        NetUtils.post(mContext, "/statistics/salesReport", map,new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                AnalyseBean toBean = GsonTools.changeGsonToBean(response, AnalyseBean.class);
                if (toBean != null) {
                        List<AnalyseBean.ListBean> list = toBean.getList();

                    // The adapter is local, and each response replaces the grid's adapter.
                    AnalyseAdapter   mAnalyseAdapter =  new AnalyseAdapter(list,mContext);
                        mGvAnalyse.setAdapter(mAnalyseAdapter);

                }
            }
        });
    }

    /**
     * 返回服务器当前时间
     */
    private void getServerDate() {
        NetUtils.get(mContext,"/serverDate", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ServerDateBean  toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                if (toBean == null) {
                    return;
                }
                // The offset is recomputed on every response and pushed into the current
                // limited-time adapter, if one exists.
                mServerDate = toBean.getDate();
                mDeviationTime =  System.currentTimeMillis() -mServerDate;

                if(mLimitAdapter!=null){
                    mLimitAdapter.setTime(mDeviationTime);   //更新与服务器的时间差
                }
            }
        });
    }

    /**
     * 通知  显示未处理的消息数量
     */
    public void setMsgNotice() {

        NetUtils.post(mContext, "message/v2/unReadCount",new HashMap<>(), new NetUtils.OnResponseListener() {
            @Override
           public void onSuccess(String response) {
                MessageDotsBean toBean = GsonTools.changeGsonToBean(response, MessageDotsBean.class);
                if (toBean == null) {
                    return;
                }
                int count = toBean.getCount();
                // A count of 3 shows "3". A count of 0 hides the badge with INVISIBLE, which still
                // keeps its layout space.
                if (count >= 1) {
                    mTvRight.setVisibility(View.VISIBLE);
                    mTvRight.setText("" + count);
                } else {
                    mTvRight.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

   /**
     * 签到消息
     ***/
    public void signMessage( ) {

        NetUtils.post(mContext,"/signIn/info",new  HashMap<>(), new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                SignInBean toBean = GsonTools.changeGsonToBean(response, SignInBean.class);
                if (toBean != null) {
                   SignInBean.DataBean data = toBean.getData();
                    // The sign button is shown only when signing is enabled and not yet done. This
                    // method never hides it again, so it stays visible after an earlier response
                    // showed it.
                    if(data.isEnable()) {
                        if (!data.isIsDone()) {  //有签到项且没有签到时显示签到按钮
                          mImgSign.setVisibility(View.VISIBLE);
                        }
                    }
                    // The four rule values are stored even when signing is disabled.
                    mConsecutiveNum = data.getConsecutiveNum();
                    mPointRule= data.getPointRule();
                    mConsecutiveNumRule = data.getConsecutiveNumRule();
                    mConsecutivePointRule =data.getConsecutivePointRule();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, the timer restarts and the unread count and clock offset
        // are fetched again, without reloading the home payload.
        super.onResume();
        if(mLimitAdapter!=null){
            mLimitAdapter.startRefreshTime();
        }
        setMsgNotice();
        getServerDate();
    }
    @Override
    public void onPause() {
        // Stops the limited-time refresh while the fragment is not in the foreground. onResume
        // starts it again.
        super.onPause();
        if(mLimitAdapter!=null){
            mLimitAdapter.cancelRefreshTime();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mLimitAdapter!=null){
            mLimitAdapter.cancelRefreshTime();
        }
    }




    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // onRefreshComplete is called right after initData only starts its requests, so the
        // spinner closes before any response arrives.
        initData();
        mSvContent.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }


    /***
     *
     * 动态布局 必须动态获取控件  要不不显示
     */

    public void  getDialog(){
        // The dialog is kept in mDialog, and both buttons are routed to processClick, which
        // dismisses it.
        mDialog = new AlertDialog.Builder(mContext,R.style.CustomDialog).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_item);
        Button mBtnCancel =  window.findViewById(R.id.btn_cancel);
        Button mBtnEnter =  window.findViewById(R.id.btn_enter);

        mBtnCancel.setOnClickListener(this);
        mBtnEnter.setOnClickListener(this);
    }






}
