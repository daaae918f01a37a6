/*
 * Lists the order count of each terminal for one promotion activity and opens a per-terminal order
 * screen on tap. initData reads the activity id, names, image path and an optional outer user id
 * from the launching Intent, shows the header, and calls getServerData, which posts to
 * "order/activityCountYwy". The response fills mOrderList, sums the order totals of every entry
 * into the header count and sets a new TerminalListAdapter. onItemClick reads the tapped entry
 * from mOrderList and forwards the saved Intent values, plus that terminal's id, name and total,
 * to one of two list screens chosen by the user type.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.TerminalListAdapter;
import com.sollaza.businesscontrol.bean.TerminalListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.List;

public class TerminalListActivity extends NewBaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.img_factory)
    ImageView mImgFactory;
    @BindView(R.id.text_factoryname)
    TextView mTvtextFactoryname;
    @BindView(R.id.text_actionname)
    TextView mTvtextActionname;
    @BindView(R.id.set_meal_number)
    TextView mTvSetMealNumber;
    @BindView(R.id.listview)
    ListView mListView;
    /**
     * These five values come from the launching Intent in initData and are forwarded unchanged on
     * each item tap.
     */
    private String mActivityId;
    private String mOrgName;
    private String mActivityName;
    private String mImgPath;
    /**
     * When empty or absent, getServerData falls back to the userId saved in shared preferences.
     */
    private String mOuterId;

    private List<TerminalListBean.OrderListBean> mOrderList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_terminallist;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }


    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void initData() {
        mTvLeft.setText("");
        mTvCenter.setText(getString(R.string.order_statistics));
        mTvRight.setVisibility(View.GONE);

        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");
        mOrgName = intent.getStringExtra("orgName");
        mActivityName = intent.getStringExtra("activeName");
        mImgPath = intent.getStringExtra("imgPath");
        mOuterId = intent.getStringExtra("outerId");


        //头部
        PhotoUtil.picassoLoadImg(mContext, mImgFactory, mImgPath, R.drawable.home_commerce,45, 45,60);
        mTvtextFactoryname.setText(mOrgName);
        mTvtextActionname.setText(mActivityName);
        getServerData(false);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into mOrderList, the same list handed to the adapter by the
        // last response.
        TerminalListBean.OrderListBean orderListBean = mOrderList.get(position);
        if (orderListBean != null) {
            String zdName = orderListBean.getZdName();
            String zdId = orderListBean.getZdId();
            int orderTotal = orderListBean.getOrderTotal();
            Intent intent = new Intent();
            intent.putExtra("name", zdName);
            intent.putExtra("activityId", mActivityId);
            intent.putExtra("orgName", mOrgName);
            intent.putExtra("activeName", mActivityName);
            intent.putExtra("imgPath", mImgPath);
            intent.putExtra("terminalId", zdId);
            intent.putExtra("OrderTotal", orderTotal);
            // mOuterId is sent as "ywyId" even when null, so the next screen gets whatever the
            // caller supplied.
            intent.putExtra("ywyId", mOuterId);

            //根据userType判断执行哪个Activity
            if (getUserType().equals("2")) {
                intent.setClass(mContext, FixInTimeOrderListActivity.class);
            } else {
                intent.setClass(mContext, FixInTimeListActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * 加载网络数据
     */
    public void getServerData(boolean flag) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activityId", mActivityId);
        //用户id：有outerId时传outerId，否则传本地保存的userId
        if(TextUtils.isEmpty(mOuterId)){
            String userId = SharePreferenceUtil.getString(mContext, "userId");
            map.put("userId", userId);
        }else {
            map.put("userId", mOuterId);
        }

        // 第几页
        map.put("pageNumber", "0");
        // postUpdate parses the body as TerminalListBean; onCompleted does nothing, so all UI work
        // happens in onNext.
        RetrofitUtils.getApi(mContext).postUpdate("order", "activityCountYwy", map,
                TerminalListBean.class, new RetrofitUtils.OnRetrofitResponse<TerminalListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(TerminalListBean toBean) {
                        if (toBean != null) {
                            if (toBean.getOrderList() != null) {
                                mOrderList = toBean.getOrderList();
                                int count = 0;
                                // Sums the totals of all entries; for totals 3, 5 and 2 the header
                                // shows 10.
                                for (TerminalListBean.OrderListBean bean : mOrderList) {
                                    count += bean.getOrderTotal();
                                }
                                mTvSetMealNumber.setText(UiUtils.getText(count));

                            }

                        }
                        // 构造适配器并填充Listview
                        TerminalListAdapter terminalListAdapter = new TerminalListAdapter(mOrderList, mContext);
                        mListView.setAdapter(terminalListAdapter);
                    }


                });

    }


}
