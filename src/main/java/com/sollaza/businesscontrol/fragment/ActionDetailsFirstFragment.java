/*
 * Shows the first page of an activity's detail screen. initData stores the fragment arguments, and
 * LoadData later reads the ActionDetailBean under "fragData" from them and fills the views found
 * in initView. LoadData also starts three network requests. One fetches the comment list for the
 * rating line, one fetches the inventory count for the remaining-quantity fields, and for
 * time-limited activities one fetches the server date for the countdown. The follow state is kept
 * in isAttantion as "0" or "1": a tap sends follow or unfollow, and the field and icon flip only
 * when a non-null response arrives. LoadData needs both the arguments from initData and the views
 * from initView, so it must run after both.
 */
package com.sollaza.businesscontrol.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.CertificateNextNewActivity;
import com.sollaza.businesscontrol.adpter.ActionDetailsAdapter;
import com.sollaza.businesscontrol.adpter.ActionDetailsCompanyAdapter;
import com.sollaza.businesscontrol.adpter.ActionDetailsFirstAdapter;
import com.sollaza.businesscontrol.appwidget.DecoratorViewPager;
import com.sollaza.businesscontrol.appwidget.ListViewForScrollView;
import com.sollaza.businesscontrol.appwidget.MyNoSlidingScrollView;
import com.sollaza.businesscontrol.appwidget.time.CountdownView;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.bean.ActionDetailsCommentBean;
import com.sollaza.businesscontrol.bean.OddMealNumberBean;
import com.sollaza.businesscontrol.bean.ResponseNomalBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills in ViewPagerFragment's hooks: layout id, view lookup, listeners, data capture, deferred
 * loading and click handling.
 */
public class ActionDetailsFirstFragment extends ViewPagerFragment {

    /**轮转图*/
    private DecoratorViewPager myViewPager;
    private TextView mNoLimitTv;
    private Bundle bundle;
    private ActionDetailBean mActionDetailBean;
    private List<ImageView> mImageLists;
    private ActionDetailsFirstAdapter detailsFirstAdapter;
    private TextView mTvPagerText;/*viewpager下标TextView*/
    private CountdownView mCvCountdownView;
    private MyNoSlidingScrollView mScrollView;/*底部整体滚动*/
    private ListViewForScrollView mContentList;/*操作内容步骤页面*/
    private ListViewForScrollView mCompanyList;/*指定供应商页面*/
    private TextView mActoinNameTv;
    private String mActionName;/*标题*/
    private String mOrgId;/*组织ID*/
    private String mOrgType;/*组织类型*/
    private String mOrgName;/*组织名称*/
    private String mOrgPhoto;/*组织logo*/
    private String mActionId;/*活动ID*/
    private TextView mActoinPriceTv ;/*活动价格*/
    private TextView mJoinNumberTv;/*已参与次数*/
    private TextView mActoinScoreTv;/*好评率*/
    private ImageView mScoreImg;
    private TextView mTvQuantityNumb;/*数量限购*/
    private LinearLayout mUserLayout;
    private LinearLayout mBusinessLayout;
    private LinearLayout mSaleLayout;
    private TextView mUserPointTv;
    private TextView mBusinessPointTv;
    private TextView mSalePointTv;
    private LinearLayout mTimeLimitLayout;
    private LinearLayout mNumberLimitLayout;
    private TextView mOrderUpLimitTv;
    private TextView mRemainNumberTv;/*剩余数量*/
    private TextView mActionTimeTv;/*活动时间*/
    private TextView mCompanyTv;/*指定供应商*/
    private TextView mDescriptionTv;

    private LinearLayout mAttentionLayout;/*是否关注按钮*/
    /**
     * Follow state as a string, "0" for not followed and "1" for followed; set from followState in
     * LoadData and flipped in attantion's response.
     */
    private String isAttantion;
    private ImageView mAttentionImage;
    /**
     * End time in epoch milliseconds, comparable with System.currentTimeMillis; the server-date
     * callback in setLimitLayout counts down to it.
     */
    private long endDate;
    private int quantityNumb;/*剩余库存数量*/
    private ImageView mImgTopBar;
    private RelativeLayout mLimitLayout;
    private LinearLayout mActionPriceLayout;
    private TextView mEndTv;/*活动结束*/

    private boolean mTag = false;
    /*服务器时间及与本地时间的偏差*/
    private long mServerDate;
    /**
     * Local clock minus server clock in milliseconds, so currentTimeMillis minus this value
     * estimates the server's current time.
     */
    private long mDeviationTime;

    @Override
    public int getLayoutId() {
        return R.layout.layout_action_details_firstview;
    }

    @Override
    public void setTag() {

    }

    @Override
    public void initView() {
        mEndTv = (TextView) findViewById(R.id.end_tv);
        mActionPriceLayout = (LinearLayout) findViewById(R.id.actionpeice_layout);
        mCvCountdownView = (CountdownView) findViewById(R.id.limit_tdv_time);
        mLimitLayout = (RelativeLayout) findViewById(R.id.limit_layout);
        mTimeLimitLayout = (LinearLayout) findViewById(R.id.timelimit_layout);
        mNumberLimitLayout = (LinearLayout) findViewById(R.id.numberlimit_layout);
        mTvQuantityNumb = (TextView) findViewById(R.id.quantityNumb_tv);
        myViewPager = (DecoratorViewPager) findViewById(R.id.actiondetail_viewpager);
        myViewPager.setNestedpParent((ViewGroup)myViewPager.getParent());
        mTvPagerText = (TextView) findViewById(R.id.actiondetail__pagertv);
        mScrollView = (MyNoSlidingScrollView) findViewById(R.id.scrollview);
        mContentList = (ListViewForScrollView) findViewById(R.id.my_content_list);
        mCompanyList = (ListViewForScrollView) findViewById(R.id.my_company_list);
        mActoinNameTv = (TextView) findViewById(R.id.actionname_tv);
        mActoinPriceTv = (TextView) findViewById(R.id.actionprice_tv);
        mJoinNumberTv = (TextView) findViewById(R.id.joinnumber_tv);
        mActoinScoreTv = (TextView) findViewById(R.id.actionscore_tv);
        mUserLayout = (LinearLayout) findViewById(R.id.user_layout);
        mBusinessLayout = (LinearLayout) findViewById(R.id.businessman_layout);
        mSaleLayout = (LinearLayout) findViewById(R.id.sale_layout);
        mUserPointTv = (TextView) findViewById(R.id.user_tv);
        mBusinessPointTv = (TextView) findViewById(R.id.businessman_tv);
        mSalePointTv = (TextView) findViewById(R.id.sale_tv);
        mOrderUpLimitTv = (TextView) findViewById(R.id.orderuplimit_tv);
        mNoLimitTv = (TextView) findViewById(R.id.nolimit_tv);
        mRemainNumberTv = (TextView) findViewById(R.id.remainingnumber_tv);
        mActionTimeTv = (TextView) findViewById(R.id.action_time);
        mCompanyTv = (TextView) findViewById(R.id.company_tv);
        mDescriptionTv = (TextView) findViewById(R.id.description_tv);
        mAttentionLayout = (LinearLayout) findViewById(R.id.attention_layout);
        mAttentionImage = (ImageView) findViewById(R.id.attention_img);
    }

    @Override
    public void initListener() {
        // The fragment itself is the click listener; processClick acts only on the attention
        // layout's id.
        mAttentionLayout.setOnClickListener(this);
        mActoinNameTv.setOnClickListener(this);
        // When the countdown reaches zero, the end label shows the same "activity is over" text
        // that setEndText sets.
        mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mEndTv.setText(mContext.getString(R.string.activity_is_over));
            }
        });
    }
    /*回到顶部（方向0不是FOCUS_DOWN，因此滚动到顶部）*/
    public void scrollTop(){
        mScrollView.fullScroll(0);
    }
    /*当活动结束时*/
    public void setEndTime(){
        // Sets every countdown field to zero; the server-date callback does the same, together
        // with the end text, when the end time has already passed.
        mCvCountdownView.allShowZero();
    }
    /*当活动结束时*/
    public void setEndText(){
        mEndTv.setText(mContext.getString(R.string.activity_is_over));
    }

    /*开始倒计时*/
    public void  setCountdownView(){
        // The server-date callback in setLimitLayout makes this same call before starting the
        // countdown.
        mCvCountdownView.setDateType(true);
    }



    @Override
    public void initData() {
        // Only captures the arguments here; the views are filled later in LoadData.
        initViewData();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.attention_layout:
                // A rapid second tap is ignored, and disabling the layout blocks another request
                // until attantion's callback re-enables it.
                if (!Util.isFastDoubleClick()){
                    mAttentionLayout.setEnabled(false);
                    attantion(isAttantion);
                }
                break;
        }
    }

    private void initViewData(){
        // Kept in a field so LoadData can read the "fragData" bean from it later.
        bundle = getArguments();

    }

    /** Fragment自主复写 真正处理加载项*/
    @Override
    public void LoadData(){
        // Without arguments, mActionDetailBean keeps its previous value, and the next line
        // dereferences it, so the arguments must carry "fragData" by the first load.
        if (bundle != null) {
            mActionDetailBean = (ActionDetailBean ) bundle.get("fragData");
        }
        // Stored in a field so that the asynchronous comment callback below can read the praise
        // rate after the request returns.
        data = mActionDetailBean.getData();
        mActionId = data.getId();//活动ID
		/*是否关注按钮*/
        int followState = mActionDetailBean.getData().getFollowState();
        if(followState==0){
            isAttantion = "0";
            mAttentionImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_product_concern));
        }else {
            isAttantion = "1";
            mAttentionImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_product_concerned));
        }
        // The inventory request runs asynchronously; its count fills the remaining-number views
        // whenever it arrives.
        initeOddnumberTextView(mActionId);/*初始化剩余数量*/
        mActionName = data.getName();
        mOrgId = data.getOrgId();//组织ID
        mOrgType = data.getOrgType();//组织类型
        mOrgName = data.getOrgName();//组织名称
        mOrgPhoto = data.getOrgPhoto();//组织logo

        long startDate = data.getStartDate();//得到开始时间
        // Must be set before setLimitLayout, whose server-date callback reads it.
        endDate = data.getEndDate();//得到结束时间
        mActionTimeTv.setText(Util.getDateAction(startDate) + "  —  " + Util.getDateAction(endDate));

        setLimitLayout(data);/*设置不同限制，并且操作事件*/
        setImgList(data);/*轮转图图片展示*/

        mActoinNameTv.setText(data.getName());/*活动名称*/

        // The float is turned into a string, and only "0.0" hides the price row; for example 12.5f
        // shows "12.5" and 12f shows "12.0".
        float amount  = data.getAmount();
        String price = amount + "";
        if(price.equals("0.0")){
            mActionPriceLayout.setVisibility(View.GONE);
        }else {
            mActoinPriceTv.setText(price);
        }


        // page is sent empty; only the total count from the response is used.
        Map<String, String> commentMap = new HashMap<>();
        commentMap.put("sourceId",mActionId);
        commentMap.put("page","");
        NetUtils.post(mContext, "/activity/comment/list", commentMap, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                ActionDetailsCommentBean commentBean = GsonTools.changeGsonToBean(response, ActionDetailsCommentBean.class);
                int total = commentBean.getTotal();
                // With zero comments the rating line shows "no rate" whatever praiseRate holds.
                if(total == 0){/*涉及到多语言配置不修改*/
                    mActoinScoreTv.setText(mContext.getResources().getString(R.string.no_rate));
                }else {
                    if(data.getPraiseRate()!=null){
                        // praiseRate is a fraction string, scaled to a percent and truncated by
                        // the int cast, so "0.956" gives 95%; a non-numeric string makes
                        // parseDouble throw.
                        mActoinScoreTv.setText(mContext.getResources().getString(R.string.favorable_rate)+(int) (Double.parseDouble(data.getPraiseRate())*100)+"%");}
                    else
                        mActoinScoreTv.setText(mContext.getResources().getString(R.string.no_rate));//涉及到多语言配置不修改
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.e(error);
                // A failed request also falls back to the "no rate" text.
                mActoinScoreTv.setText(mContext.getResources().getString(R.string.no_rate));
            }
        });


        mJoinNumberTv.setText(mContext.getString(R.string.have)+data.getJoinedNumber()+mContext.getString(R.string.terminal_join));


        /**        普通积分             */
        List<ActionDetailBean.DataBean.PointRulesBean> pointRules = data.getPointRules();//得到活动积分展示
        // Each rule's roleName is compared with three localized role strings, so matching depends
        // on the current locale. Roles that match none of them are ignored, and a later rule for
        // the same role overwrites the earlier point value.
        if(!pointRules.isEmpty()){
            for (ActionDetailBean.DataBean.PointRulesBean rules : pointRules){
                String roleName = rules.getRoleName();
                if(roleName.equals(mContext.getString(R.string.terminal))){
                    mUserLayout.setVisibility(View.VISIBLE);
                    mUserPointTv.setText(""+rules.getPoint());}
                if(roleName.equals(mContext.getString(R.string.salesman))){
                    mBusinessLayout.setVisibility(View.VISIBLE);
                    mBusinessPointTv.setText(""+rules.getPoint());}
                if(roleName.equals(mContext.getString(R.string.sale))){
                    mSaleLayout.setVisibility(View.VISIBLE);
                    mSalePointTv.setText(""+rules.getPoint());}
            }
        }

        /*操作内容 步骤列表*/
        String orgType = data.getOrgType();
        List<ActionDetailBean.DataBean.ActivityProductsBean> activityProductList = data.getActivityProducts();
        // The adapter is only set while the fragment is attached to an activity; otherwise the
        // list stays without an adapter.
        if (getActivity()!=null){
            ActionDetailsAdapter actionInForAdapter = new ActionDetailsAdapter(activityProductList, getActivity(), orgType);
            mContentList.setAdapter(actionInForAdapter);
        }


        /*活动数量限制  0 为不限 */
        int quantityLimit = data.getQuantityLimit();
        // 0 hides the upper-limit text and writes "not limited" into a separate view; a limit of 5
        // shows "5".
        if(quantityLimit == 0){//活动数量
            mOrderUpLimitTv.setVisibility(View.GONE);
            mNoLimitTv.setText(mContext.getString(R.string.not_limited));
        }else {
            mOrderUpLimitTv.setVisibility(View.VISIBLE);
            mOrderUpLimitTv.setText(quantityLimit+"");
        }








        /*指定供应商品*/
        mCompanyTv.setText(data.getOrgName());
        List<ActionDetailBean.DataBean.ActivityDealersBean> activityDealersList = data.getActivityDealers();
        if (getActivity()!=null){
            ActionDetailsCompanyAdapter actionDetailsCompanyAdapter = new ActionDetailsCompanyAdapter(activityDealersList, getActivity());
            mCompanyList.setAdapter(actionDetailsCompanyAdapter);
        }


        /*活动描述*/
        String description = data.getDescription();
        // A null or empty description leaves the view's existing text unchanged.
        if(!TextUtils.isEmpty(description)){
            mDescriptionTv.setText(description);
        }
    }

    /**
     * Set in LoadData and read later by the comment request callback, after LoadData has returned.
     */
    private ActionDetailBean.DataBean data;


    /*设置不同限制，并且操作事件*/
    public void setLimitLayout(ActionDetailBean.DataBean data){
        // typeId 1 hides the whole limit area. 2 hides the quantity part and starts a countdown
        // from server time. 3 hides the time part. Any other value leaves the layout as it is.
        int typeId = data.getTypeId();
        switch (typeId) {
            case 1://不限
                mLimitLayout.setVisibility(View.GONE);
                break;
            case 2://定时限购
                mNumberLimitLayout.setVisibility(View.GONE);
                // Reset so that no offset from an earlier load is used before the server replies.
                mDeviationTime = 0;
                NetUtils.get(mContext, "/serverDate", new NetUtils.OnResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        mCvCountdownView.setDateType(true);
                        ServerDateBean toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                        mServerDate = toBean.getDate();
                        // Offset is local time minus server time. For example, local 10,000 and
                        // server 9,000 give an offset of 1,000. With endDate 15,000, the countdown
                        // then starts at 15,000 − (10,000 − 1,000) = 6,000 ms.
                        mDeviationTime = System.currentTimeMillis() - mServerDate;
                        // If the end is already reached or passed, zeros and the "over" text are
                        // shown instead of starting the countdown.
                        if (endDate - (System.currentTimeMillis() - mDeviationTime) <= 0){
                            mCvCountdownView.allShowZero();
                            mEndTv.setText(mContext.getString(R.string.activity_is_over));
                        }else {
                            mCvCountdownView.start(endDate - (System.currentTimeMillis() - mDeviationTime));
                        }
                    }
                });
                break;
            case 3://数量限购
                mTimeLimitLayout.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // ImageLoader is a shared singleton, so this clears the memory and disc caches for every
        // user of it, not only this fragment.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }
    /*轮转图图片展示*/
    public void setImgList(ActionDetailBean.DataBean data){
        List<String> imagePathList = data.getImages();
        // A new list on each call, with one ImageView per path; ImageLoader fills each view
        // asynchronously.
        mImageLists = new ArrayList<ImageView>();
        if(!imagePathList.isEmpty()){
            for (int i = 0; i < imagePathList.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.getInstance().displayImage(imagePathList.get(i), imageView, ImageLoadOptions.getDetailsBigOptions());
                mImageLists.add(imageView);
            }
            detailsFirstAdapter = new ActionDetailsFirstAdapter(mImageLists);
            myViewPager.setAdapter(detailsFirstAdapter);
            if(!imagePathList.isEmpty()){
                // The counter starts at page 1 of N, and setPagerText keeps it current as pages
                // change.
                mTvPagerText.setText("1"+"/"+imagePathList.size());
            }else {
                mTvPagerText.setText("0"+"/"+imagePathList.size());
            }

            setPagerText(imagePathList);
        }else {
            // With no images the pager gets a single placeholder page and a "0/0" counter, and no
            // page-change listener is attached.
            ImageView imageView = new ImageView(mContext);
            ImageLoader.getInstance().displayImage("drawable://"+R.drawable.img_bc_nogood, imageView, ImageLoadOptions.getDetailsBigOptions());
            mImageLists.add(imageView);
            mTvPagerText.setText("0"+"/"+0);
            detailsFirstAdapter = new ActionDetailsFirstAdapter(mImageLists);
            myViewPager.setAdapter(detailsFirstAdapter);
        }
    }

    /**
     * Posts the action id to activity/inventoryQuantity. On a response with data, it stores the
     * quantity and writes it to both the remaining-number and quantity views. A null response or
     * null data leaves them unchanged.
     */
    public void initeOddnumberTextView(String mActionId){
        Map<String, String> map = new HashMap<>();
        map.put("id", mActionId);
        RetrofitUtils.getApi(mContext)
                .post("activity", "inventoryQuantity", map, OddMealNumberBean.class, new RetrofitUtils.OnRetrofitResponse<OddMealNumberBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(OddMealNumberBean toBean) {
                        if (toBean!=null && toBean.getData() != null) {
                            quantityNumb = toBean.getData().getQuantity();
                            mRemainNumberTv.setText(quantityNumb+"");
                            mTvQuantityNumb.setText(quantityNumb+"");
                        }
                    }
                });
    }

    /*认证审核中*/
    public void setIngDialog(){
        // A cancelable dialog whose only button dismisses it.
        final Dialog dialog = new Dialog(getActivity(),R.style.myDialogThemeSetColor);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_actioin_certificate_ing, null);
        Button btnEnter = (Button) layout.findViewById(R.id.btn_enter);

        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        btnEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*----------------没有资质 去认证---------------*/
    public void setFailDialog(){
        // Cancel just dismisses; enter opens CertificateNextNewActivity and then dismisses.
        final Dialog dialog = new Dialog(getActivity(),R.style.myDialogThemeSetColor);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_action_no_certificate, null);
        Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btnEnter = (Button) layout.findViewById(R.id.btn_enter);

        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnEnter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CertificateNextNewActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    public String getUserType(){
        // Returns the "usertype" string from shared preferences.
        String usertype = SharePreferenceUtil.getString(mContext, "usertype");
        return usertype;
    }

    private void setPagerText(final List<String> imagePathList){
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }
            @Override
            public void onPageSelected(int i) {
                // The page index is zero-based, so index 2 of 5 images shows "3/5".
                if(!imagePathList.isEmpty()){
                    mTvPagerText.setText( (i + 1) + "" + "/" + imagePathList.size() );
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The content layout is set on the window after show(), because AlertDialog installs its own
     * content when first shown. Touching outside does not close it; only the enter button
     * dismisses it.
     */
    protected void showLoadErrorDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(),R.style.CustomDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_actioindetails);
        Button enter = (Button) window.findViewById(R.id.btn_enter);
        enter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*关注按钮*/
    public void attantion(String isAttantion){
        // isAttantion "0" sends follow; any other value sends unfollow, with the activity id.
        Map<String, String> map = new HashMap<>();
        map.put("id",mActionId);
        String isFollow = "unfollow";
        if(isAttantion.equals("0")){
            isFollow = "follow";
        }
        RetrofitUtils.getApi(mContext)
                .post("activity", isFollow, map, ResponseNomalBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ResponseNomalBean>() {
                    @Override
                    public void onError() {
                        // A failed request only re-enables the button; the follow state and icon
                        // stay as they were.
                        mAttentionLayout.setEnabled(true);
                    }

                    @Override
                    public void onNext(ResponseNomalBean responseNomalBean) {
                        // The button is disabled on click and re-enabled when any response
                        // arrives here, or when the request fails.
                        mAttentionLayout.setEnabled(true);
                        // A null response leaves the state and icon unchanged, although the button
                        // is already re-enabled.
                        if(responseNomalBean!=null){
                            // Reads the field rather than the argument, then flips it together
                            // with the icon, so the next tap sends the opposite request.
                            if(ActionDetailsFirstFragment.this.isAttantion.equals("0")){
                                ToastUtil.showToast(getActivity(),mContext.getString(R.string.attantion_success));
                                ActionDetailsFirstFragment.this.isAttantion = "1";
                                mAttentionImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_product_concerned));
                            }else {
                                ToastUtil.showToast(getActivity(),mContext.getString(R.string.attantion_cancel));
                                ActionDetailsFirstFragment.this.isAttantion = "0";
                                mAttentionImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_product_concern));
                            }
                        }
                    }
                });
    }


}
