/*
 * Shows order-type messages of the message center in a pull-to-refresh XListView and opens an
 * order detail screen when a row is tapped. initData and onRefresh ask for page 0 with the "-1"
 * flag, and onLoadMore asks for the next page with "0". Both go through initeListView, whose
 * callback stops the list's indicators and then either replaces msgList or appends to the adapter.
 * The listeners and the callback share the page counter, and the callback rolls it back when a
 * load-more brings nothing. The click handler reads msgList, so it relies on rows having been
 * loaded first.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.MessageOrderAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.appwidget.XListViewHeader;
import com.sollaza.businesscontrol.bean.MessageCenterListBean;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：消息中心-订单消息
 */
public class MessageOrderActivity extends NewBaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    /**
     * Rows the click handler indexes into; reassigned on every non-null refresh result and when a
     * load-more has to create the adapter.
     */
    private List<MessageCenterListBean.ListBean> msgList;
    private MessageOrderAdapter msgInforAdapter;
    /**
     * Zero-based page index sent as pageNumber: reset to 0 on refresh, raised before a load-more
     * request and lowered again when that request yields no rows.
     */
    private int page;
    /**
     * Message type sent as typeId on every request from this screen.
     */
    private String typeId = "6";
    private TextView titleCenter;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_plat;
    }

    @Override
    public void initView() {
        titleCenter = (TextView) findViewById(R.id.title_center);
        listView = (XListView) findViewById(R.id.pull_to_refresh_list);
        XListViewHeader headerView = listView.getHeaderView();
        headerView.setBackgroundColor(mContext.getResources().getColor(R.color.msg_center_bg));
        // Item clicks are wired here, after the list view has been looked up, because the listener
        // is set on that view.
        setItemListener();
    }

    @Override
    public void initListener() {
        // Both gestures start enabled; a short first page later turns load-more off in the
        // response handler.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        titleCenter.setText(mContext.getString(R.string.msg_center_order_title));


        // Page 0 with "-1" makes the first result replace any rows rather than append to them.
        page = 0;
        initeListView(String.valueOf(page), "-1", typeId);
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    public void onRefresh() {
        page = 0;
        initeListView(String.valueOf(page), "-1", typeId);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; if that page comes back null or empty the callback
        // lowers it, so the next pull asks for the same page again.
        page++;
        initeListView(String.valueOf(page), "0", typeId);
    }

    /**
     * Ends the pull-down animation and stamps the header's refresh time; it runs on every
     * response, whichever gesture started it.
     */
    protected void onLoad() {
        listView.stopRefresh();
        listView.setRefreshTime(mContext.getString(R.string.just_now));
    }

    protected void onMore() {
        listView.stopLoadMore();
    }

    /**
     * 加载消息列表（"-1" 为刷新，其他为加载更多）
     */
    public void initeListView(String pagenumber, final String isLoadMoreString, String typeIdString) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", pagenumber);
        params.put("typeId", typeIdString);

        // All handling lives in onNext; onCompleted does nothing, so stopping the indicators also
        // happens in onNext.
        RetrofitUtils.getApi(mContext).postUpdate("message", "messageList", params, MessageCenterListBean.class, new RetrofitUtils.OnRetrofitResponse<MessageCenterListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(MessageCenterListBean toBean) {
                // Both indicators stop before any check, so even a null body ends the gesture that
                // started the request.
                onLoad();
                onMore();
                if (toBean == null) {
                    return;
                }
                if (isLoadMoreString.equals("-1")) {
                    List<MessageCenterListBean.ListBean> newList = toBean.getList();
                    // A null first page returns before the adapter is touched, so rows already on
                    // screen stay; an empty one clears them.
                    if (newList == null) {
                        Util.showToast(R.string.network_error_msg, MessageOrderActivity.this);
                        return;
                    } else if (newList.size() == 0) {
                        Util.showToast(R.string.no_data, MessageOrderActivity.this);
                        if (msgInforAdapter != null) {
                            msgList = newList;
                            msgInforAdapter.setList(msgList);
                        }
                        return;
                    }
                    msgList = newList;
                    // A refresh that returns 7 rows switches pull-up loading off, while 10 or more
                    // leaves it on for the next page.
                    if (msgList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // The adapter is built on the first non-empty page and reused afterwards
                    // through setList.
                    if (msgInforAdapter == null) {
                        msgInforAdapter = new MessageOrderAdapter(MessageOrderActivity.this, msgList, mContext) {
                        };
                        listView.setAdapter(msgInforAdapter);
                    } else {
                        msgInforAdapter.setList(msgList);
                    }
                } else {
                    List<MessageCenterListBean.ListBean> mBeans = toBean.getList();
                    if (mBeans == null) {
                        // Undo the increment from onLoadMore so the failed page is requested again
                        // next time.
                        page--;
                        Util.showToast(R.string.network_error_msg, MessageOrderActivity.this);
                    } else if (mBeans.size() == 0) {
                        page--;
                        Util.showToast(mContext.getString(R.string.last_pager), MessageOrderActivity.this);
                    } else if (msgInforAdapter == null) {
                        msgList = mBeans;
                        msgInforAdapter = new MessageOrderAdapter(MessageOrderActivity.this, msgList, mContext) {
                        };
                        listView.setAdapter(msgInforAdapter);
                    } else {
                        // Appends to the existing adapter; msgList is not reassigned here.
                        msgInforAdapter.addAll(mBeans);
                    }
                }
            }
        });
    }

    public void setItemListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, and the remaining positions are shifted down by one to
                // index msgList.
                if(position != 0){
                    MessageCenterListBean.ListBean msgInforBean = msgList.get(position -1);
                    // Any exception while copying the order data or starting the screen is caught
                    // and shown as the order-error toast.
                    try{

                        Intent intent = new Intent(mContext, OrderInforActivity.class);
                        // The detail screen opens only when the message, its resource and its
                        // order are all non-null; otherwise the tap does nothing.
                        if(msgInforBean != null){
                            MessageCenterListBean.ListBean.ResourceVOBean resourceVOBean = msgInforBean.getResourceVO();
                            if(resourceVOBean != null){
                                MessageCenterListBean.ListBean.ResourceVOBean.OrderVOBean orderVOBean = msgInforBean.getResourceVO().getOrderVO();
                                if(orderVOBean != null){
                                    intent.putStringArrayListExtra("privileges",orderVOBean.getPrivileges());
                                    ArrayList<MessageCenterListBean.ListBean.ResourceVOBean.OrderVOBean.ItemsBean> itemsBeansList = msgInforBean.getResourceVO().getOrderVO().getItems();
                                    List<ShoppingCartBatchAddBean.Items> itemsList = new ArrayList<>();
                                    ArrayList<String> photoList = new ArrayList<>();
                                    if(itemsBeansList != null){
                                        // Each order item becomes an Items with price, product id
                                        // and quantity. Photos go into a separate list and null
                                        // ones are skipped, so photoList can be shorter than
                                        // itemsList.
                                        for (int i = 0;i<itemsBeansList.size();i++){
                                            ShoppingCartBatchAddBean.Items items = new ShoppingCartBatchAddBean.Items();
                                            items.setPrice(itemsBeansList.get(i).getPrice());
                                            items.setProductId(itemsBeansList.get(i).getProductId());
                                            items.setQuantity(itemsBeansList.get(i).getQuantity());
                                            itemsList.add(items);
                                            if(itemsBeansList.get(i) != null && itemsBeansList.get(i).getPhoto() != null){
                                                photoList.add(itemsBeansList.get(i).getPhoto());
                                            }
                                        }


                                    }
                                    // The dealer id and the converted items travel together as one
                                    // ShoppingCartBatchAddBean extra.
                                    ShoppingCartBatchAddBean shoppingCartBatchAddBean = new ShoppingCartBatchAddBean();
                                    shoppingCartBatchAddBean.setDealerId(msgInforBean.getResourceVO().getOrderVO().getDealerId());
                                    shoppingCartBatchAddBean.setItems(itemsList);
                                    intent.putExtra("ShoppingCartBatchAddBean",shoppingCartBatchAddBean);
                                    intent.putStringArrayListExtra("photoList",photoList);

                                    // The resource id, the order's activity id and the order type
                                    // are passed alongside, under their own keys.
                                    intent.putExtra("OrderInforActivityOrgId",msgInforBean.getResourceVO().getId());
                                    intent.putExtra("activityId",msgInforBean.getResourceVO().getOrderVO().getActivityId());
                                    intent.putExtra("orderType",msgInforBean.getResourceVO().getOrderVO().getType());

                                    mContext.startActivity(intent);
                                }

                            }

                        }

                    }catch (Exception e){
                        ToastUtil.showToast(mContext, getString(R.string.create_order_error_500));
                    }
                }

            }
        });
    }

}
