/*
 * Binds one order per list row: a header with the organisation name and state text, an optional
 * activity banner, up to two product rows with a marker for further items, and a strip of
 * operation check boxes. getView reuses the MyViewHolder stored on a recycled row; otherwise it
 * inflates the layout, caches the views and tags each operation check box with its privilege code.
 * On every bind it builds a ShoppingCartBatchAddBean and a photo list from the order's items. It
 * hands these, with the order id, type and privileges, to the IOrderOperateListener when an
 * operation box or a product row is clicked. The listener is set through setOrderOperateListener
 * and may be absent, in which case clicks do nothing.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.OrderOperationPrivilege;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.bean.OrderType;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;
import com.sollaza.businesscontrol.bean.UserType;
import com.sollaza.businesscontrol.interfaces.IOrderOperateListener;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends MyBaseAdapter<OrderQueryBean.ListBean> {
    /**
     * Receives operation and detail clicks; it may stay null, and every click handler checks it
     * before calling.
     */
    private IOrderOperateListener mOrderOperateListener;

    /**
     * The list and context are handed to MyBaseAdapter in that class's argument order; getView
     * reads rows by position from the adapter's list.
     */
    public OrderAdapter(Context context, List<OrderQueryBean.ListBean> mDatas) {
        super(mDatas, context);
    }

    public void setOrderOperateListener(IOrderOperateListener orderOperateListener) {
        mOrderOperateListener = orderOperateListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mMyViewHolder = null;
        // Read from shared preferences on each bind; only the BUSINESSMAN string selects the
        // company header icon, and any other value, or no value, selects the business icon.
        String userType = SharePreferenceUtil.getString(context, "usertype");

        // Views are looked up once per inflated row and cached in a holder set as the view's tag,
        // so a recycled row skips straight to reading that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_main_terminal, null);
            mMyViewHolder = new MyViewHolder();
            mMyViewHolder.mHeaderLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_header);
            mMyViewHolder.mCompanyName = (TextView) mMyViewHolder.mHeaderLayout.findViewById(R.id.tv_company_name);
            mMyViewHolder.mOrderStateTextView = (TextView) mMyViewHolder.mHeaderLayout.findViewById(R.id.tv_order_state);

            mMyViewHolder.mActivityLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_activity);
            mMyViewHolder.mActivityNameTextView = (TextView) convertView.findViewById(R.id.tv_activity_name);

            mMyViewHolder.mProductLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_product_item);
            // These lookups start at the row root while the second product row reuses the same
            // ids, so they depend on the first row's views being found first.
            mMyViewHolder.mProductThumbImageView = (ImageView) convertView.findViewById(R.id.img_product_thumb);
            mMyViewHolder.mProductNameTextView = (TextView) convertView.findViewById(R.id.tv_product_name);
            mMyViewHolder.mProductSpecTextView = (TextView) convertView.findViewById(R.id.tv_product_spec);
            mMyViewHolder.mProductUnitTextView = (TextView) convertView.findViewById(R.id.tv_product_unit);
            mMyViewHolder.mProductCountTextView = (TextView) convertView.findViewById(R.id.tv_product_count);
            mMyViewHolder.mProduct2Layout = (LinearLayout) convertView.findViewById(R.id.layout_order_product_item_2);

            // The second product row has the same child ids as the first, so its fields are
            // searched inside mProduct2Layout to reach its own views.
            mMyViewHolder.mProductThumbImageView2 = (ImageView) mMyViewHolder.mProduct2Layout.findViewById(R.id.img_product_thumb);
            mMyViewHolder.mProductNameTextView2 = (TextView) mMyViewHolder.mProduct2Layout.findViewById(R.id.tv_product_name);
            mMyViewHolder.mProductSpecTextView2 = (TextView) mMyViewHolder.mProduct2Layout.findViewById(R.id.tv_product_spec);
            mMyViewHolder.mProductUnitTextView2 = (TextView) mMyViewHolder.mProduct2Layout.findViewById(R.id.tv_product_unit);
            mMyViewHolder.mProductCountTextView2 = (TextView) mMyViewHolder.mProduct2Layout.findViewById(R.id.tv_product_count);
            mMyViewHolder.mProductMoreLayout = (LinearLayout) convertView.findViewById(R.id.layout_product_more);
            mMyViewHolder.viewLastLine = convertView.findViewById(R.id.last_line);

            mMyViewHolder.mOperationLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_operation);
            // There is one slot per OrderOperationPrivilege constant ordered before _MAX_NUM,
            // indexed by ordinal; any constant not assigned a box below leaves its slot null, and
            // the binding loop skips null slots.
            mMyViewHolder.mOperationCheckBoxs = new CheckBox[OrderOperationPrivilege._MAX_NUM.ordinal()];
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_CANCEL.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_order_operation_cancel);
            // The tag holds the privilege code string; binding later matches it against the
            // order's privilege list and passes it to the listener as the operation code.
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_CANCEL.ordinal()].setTag(OrderOperationPrivilege.ORDER_CANCEL.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_REORDER.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_order_operation_reorder);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_REORDER.ordinal()].setTag(OrderOperationPrivilege.ORDER_REORDER.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_REMINDER.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_order_operation_reminder);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_REMINDER.ordinal()].setTag(OrderOperationPrivilege.ORDER_REMINDER.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_order_operation_confirm_received);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED.ordinal()].setTag(OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_EVALUATE.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_order_operation_evaluate);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_EVALUATE.ordinal()].setTag(OrderOperationPrivilege.ORDER_EVALUATE.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_CONFIRM_TAKE.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_order_operation_confirm_take);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_CONFIRM_TAKE.ordinal()].setTag(OrderOperationPrivilege.ORDER_CONFIRM_TAKE.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_order_operation_salesman_confirm);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM.ordinal()].setTag(OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_CANCEL.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_chargeback_operation_cancel);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_CANCEL.ordinal()].setTag(OrderOperationPrivilege.CHARGEBACK_CANCEL.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_DEAL.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_chargeback_operation_deal);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_DEAL.ordinal()].setTag(OrderOperationPrivilege.CHARGEBACK_DEAL.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_COMPELTE.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_chargeback_operation_complete);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_COMPELTE.ordinal()].setTag(OrderOperationPrivilege.CHARGEBACK_COMPELTE.getCode());
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.ordinal()] = (CheckBox) convertView.findViewById(R.id.chk_chargeback_operation_salesman_confirm);
            mMyViewHolder.mOperationCheckBoxs[OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.ordinal()].setTag(OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.getCode());
            convertView.setTag(mMyViewHolder);

        } else {
            mMyViewHolder = (MyViewHolder) convertView.getTag();
        }

        int icon;
        if (UserType.BUSINESSMAN.toString().equals(userType)) {
            icon = R.drawable.icon_company_title;
        } else {
            icon = R.drawable.icon_business2;
        }
        Drawable drawable = context.getResources().getDrawable(icon);
        // setCompoundDrawables uses the drawable's own bounds, so the icon gets its minimum size
        // as bounds before it is placed to the left of the name.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mMyViewHolder.mCompanyName.setCompoundDrawables(drawable, null, null, null);
        setTextViewValue(mMyViewHolder.mCompanyName, mBaseDatas.get(position).getOrgName());
        // These finals are captured by the click listeners created below, so each callback reports
        // the values of the order last bound to this view.
        final String orderId = mBaseDatas.get(position).getId();
        final String state = mBaseDatas.get(position).getState();
        final String stateText = mBaseDatas.get(position).getStateText();
        setTextViewValue(mMyViewHolder.mOrderStateTextView, stateText);
        final String activityId = mBaseDatas.get(position).getActivityId();
        // Order-level quantity, used further down as the divisor for the per-set unit text.
        int quantity = mBaseDatas.get(position).getQuantity();
        final int type = mBaseDatas.get(position).getType();
        // A fresh cart bean and photo list are built on every bind: the dealer id comes from the
        // order, and each item adds its product id, quantity and price, with its photo appended at
        // the same index in photoList.
        final ShoppingCartBatchAddBean cartBatchAddBean = new ShoppingCartBatchAddBean();
        final ArrayList<String> photoList = new ArrayList<String>();
        cartBatchAddBean.setDealerId(mBaseDatas.get(position).getDealerId());
        // The cast requires getItems() to hold an ArrayList; the same list is passed to the
        // listener unchanged.
        final ArrayList<OrderQueryBean.ListBean.ItemsBean> listItemsBean = (ArrayList<OrderQueryBean.ListBean.ItemsBean>) mBaseDatas.get(position).getItems();
        List<ShoppingCartBatchAddBean.Items> itemsList = new ArrayList<ShoppingCartBatchAddBean.Items>();
        OrderQueryBean.ListBean listBean = mBaseDatas.get(position);
        if (listBean != null) {
            List<OrderQueryBean.ListBean.ItemsBean> mList = listBean.getItems();
            // With no item list, the cart bean gets no items set and photoList stays empty.
            if (mList != null) {
                for (OrderQueryBean.ListBean.ItemsBean items : mList) {
                    String productIdtem = items.getProductId();
                    int quantityitem = items.getQuantity();
                    double price = items.getPrice();
                    itemsList.add(new ShoppingCartBatchAddBean.Items(productIdtem, quantityitem, price));
                    photoList.add(items.getPhoto());

                }
                cartBatchAddBean.setItems(itemsList);
            }
        }
        // Any type value other than NORMAL shows the activity banner with the activity name.
        if (OrderType.NORMAL.getValue() == type) {
            // 常规订单
            mMyViewHolder.mActivityLayout.setVisibility(View.GONE);
        } else {
            // 活动订单
            mMyViewHolder.mActivityLayout.setVisibility(View.VISIBLE);
            String activityName = mBaseDatas.get(position).getActivityName();
            setTextViewValue(mMyViewHolder.mActivityNameTextView, activityName);
        }

        // Only the first two items are displayed; mProductMoreLayout is toggled here, but later
        // blocks set it again, so its final state comes from the checks further down.
        List<OrderQueryBean.ListBean.ItemsBean> items = mBaseDatas.get(position).getItems();
        OrderQueryBean.ListBean.ItemsBean itemsBean_1 = null;
        OrderQueryBean.ListBean.ItemsBean itemsBean_2 = null;
        if (items != null) {
            if (items.size() > 0) {
                itemsBean_1 = items.get(0);
            }
            if (items.size() > 1) {
                itemsBean_2 = items.get(1);
                mMyViewHolder.mProductMoreLayout.setVisibility(View.VISIBLE);
            } else {
                mMyViewHolder.mProductMoreLayout.setVisibility(View.GONE);
            }
        }

        // The cast requires an ArrayList of code strings. An empty list hides the whole operation
        // strip; otherwise each box shows only when its tagged code is in the list, so a list
        // holding just ORDER_CANCEL's code leaves only the cancel box visible.
        final ArrayList<String> privileges = (ArrayList<String>) mBaseDatas.get(position).getPrivileges();
        if (privileges.size() <= 0) {
            mMyViewHolder.mOperationLayout.setVisibility(View.GONE);
        } else {
            mMyViewHolder.mOperationLayout.setVisibility(View.VISIBLE);
            // Click listeners are reattached on every bind, so a recycled row reports the current
            // order's id, items and privileges rather than those of the previous order.
            for (final CheckBox operationChecbox : mMyViewHolder.mOperationCheckBoxs) {
                if (operationChecbox != null) {
                    final String operationCode = (String) operationChecbox.getTag();
                    operationChecbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (operationCode != null && mOrderOperateListener != null) {
                                mOrderOperateListener.OnOrderOperate(operationCode, activityId, cartBatchAddBean, orderId, type, photoList, privileges, listItemsBean);
                            }
                        }
                    });
                    if (privileges.contains(operationChecbox.getTag())) {
                        operationChecbox.setVisibility(View.VISIBLE);
                    } else {
                        operationChecbox.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (itemsBean_1 != null) {
            mMyViewHolder.mProductLayout.setVisibility(View.VISIBLE);
            // This is the same element as itemsBean_1.
            OrderQueryBean.ListBean.ItemsBean item = mBaseDatas.get(position).getItems().get(0);
            PhotoUtil.picassoLoadImg(context, mMyViewHolder.mProductThumbImageView, item.getPhoto(), R.drawable.normal_icon, 70, 70, 60);
            setTextViewValue(mMyViewHolder.mProductNameTextView, item.getProductName());
            String productSpec = "";
            if (TextUtils.isEmpty(item.getProductSpec())) {
                productSpec = "";
            } else {
                productSpec = item.getProductSpec();
            }
            // The specification prefix string is always shown; a missing spec leaves only the
            // prefix.
            setTextViewValue(mMyViewHolder.mProductSpecTextView, context.getString(R.string.product_specification) + productSpec);
            int productCount = item.getQuantity();
            mMyViewHolder.mProductCountTextView.setText(String.valueOf(productCount));

            // Unit text appears only for ACTIVITY orders, and it is cleared first so that an empty
            // unit leaves no text behind from a recycled row.
            if (OrderType.ACTIVITY.getValue() == type) {
                mMyViewHolder.mProductUnitTextView.setVisibility(View.VISIBLE);
                String productUnit = item.getProductUnit();
                mMyViewHolder.mProductUnitTextView.setText("");
                if (!TextUtils.isEmpty(productUnit)) {

                    String set = "";
                    // Integer division gives the item count per set. For example, 12 items over an
                    // order quantity of 3 shows 4, then the unit, a slash and the set string; a
                    // quantity of 0 is skipped because int division by zero would throw.
                    if (quantity == 0) {
                        set = "";
                    } else {
                        set = (productCount / quantity) + productUnit + "/" + context.getString(R.string.order_set);
                    }
                    mMyViewHolder.mProductUnitTextView.setText(set);
                }
            } else {
                mMyViewHolder.mProductUnitTextView.setText("");
                mMyViewHolder.mProductUnitTextView.setVisibility(View.GONE);
            }
        } else {
            // Without a first item, both the first product row and the more marker are hidden; the
            // second row is handled by the next block.
            mMyViewHolder.mProductLayout.setVisibility(View.GONE);
            mMyViewHolder.mProductMoreLayout.setVisibility(View.GONE);
        }

        // Binds the second row the same way as the first, using itemsBean_2.
        if (itemsBean_2 != null) {
            mMyViewHolder.mProduct2Layout.setVisibility(View.VISIBLE);
            PhotoUtil.picassoLoadImg(context, mMyViewHolder.mProductThumbImageView2, itemsBean_2.getPhoto(), R.drawable.normal_icon, 70, 70, 60);
            setTextViewValue(mMyViewHolder.mProductNameTextView2, itemsBean_2.getProductName());
            String productSpec = "";
            if (TextUtils.isEmpty(itemsBean_2.getProductSpec())) {
                productSpec = "";
            } else {
                productSpec = itemsBean_2.getProductSpec();
            }
            setTextViewValue(mMyViewHolder.mProductSpecTextView2, context.getString(R.string.product_specification) + productSpec);
            mMyViewHolder.mProductCountTextView2.setText(String.valueOf(itemsBean_2.getQuantity()));

            if (OrderType.ACTIVITY.getValue() == type) {
                mMyViewHolder.mProductUnitTextView2.setVisibility(View.VISIBLE);
                String productUnit = itemsBean_2.getProductUnit();
                mMyViewHolder.mProductUnitTextView2.setText("");
                if (!TextUtils.isEmpty(productUnit)) {

                    String set = "";
                    if (quantity == 0) {
                        set = "";
                    } else {
                        // This uses the same per-set division and the same zero-quantity guard as
                        // the first product.
                        set = (itemsBean_2.getQuantity() / quantity) + productUnit + "/" + context.getString(R.string.order_set);
                    }
                    mMyViewHolder.mProductUnitTextView2.setText(set);
                }
            } else {
                mMyViewHolder.mProductUnitTextView2.setText("");
                mMyViewHolder.mProductUnitTextView2.setVisibility(View.GONE);
            }
        } else {
            // With fewer than two items the second row is hidden here.
            mMyViewHolder.mProduct2Layout.setVisibility(View.GONE);
            mMyViewHolder.mProductMoreLayout.setVisibility(View.GONE);
        }

        // Both product rows open the same detail callback, which, unlike the operation boxes, also
        // receives the raw state value.
        mMyViewHolder.mProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderOperateListener != null) {
                    mOrderOperateListener.OnOrderDetail(cartBatchAddBean, activityId, type, orderId, state, privileges, photoList, listItemsBean);
                }
            }
        });
        mMyViewHolder.mProduct2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderOperateListener != null) {
                    mOrderOperateListener.OnOrderDetail(cartBatchAddBean, activityId, type, orderId, state, privileges, photoList, listItemsBean);
                }
            }
        });

        // This sets the final visibility. The more marker shows only with three or more items;
        // with exactly two items it was set visible earlier but ends hidden here, while both
        // product rows stay visible.
        if (items != null && items.size() > 2) {
            mMyViewHolder.mProduct2Layout.setVisibility(View.VISIBLE);
            mMyViewHolder.mProductMoreLayout.setVisibility(View.VISIBLE);
        } else {
            mMyViewHolder.mProductMoreLayout.setVisibility(View.GONE);
        }

        if (items != null && items.size() == 2) {
            mMyViewHolder.mProduct2Layout.setVisibility(View.VISIBLE);
        }

        // The divider under the row is hidden only for the last position.
        if (mBaseDatas.size() - 1 == position) {
            mMyViewHolder.viewLastLine.setVisibility(View.GONE);
        } else {
            mMyViewHolder.viewLastLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's cached views and is stored as the inflated view's tag; the check box array
     * is indexed by OrderOperationPrivilege ordinal.
     */
    class MyViewHolder {
        private LinearLayout mHeaderLayout;
        private TextView mCompanyName;
        private TextView mOrderStateTextView;
        private LinearLayout mActivityLayout;
        private TextView mActivityNameTextView;

        private LinearLayout mProductLayout;
        private ImageView mProductThumbImageView;
        private TextView mProductNameTextView;
        private TextView mProductSpecTextView;
        private TextView mProductUnitTextView;
        private TextView mProductCountTextView;

        private LinearLayout mProduct2Layout;
        private ImageView mProductThumbImageView2;
        private TextView mProductNameTextView2;
        private TextView mProductSpecTextView2;
        private TextView mProductUnitTextView2;
        private TextView mProductCountTextView2;
        private LinearLayout mProductMoreLayout;
        public View viewLastLine;

        private LinearLayout mOperationLayout;
        private CheckBox mOperationCheckBoxs[];
    }

    /**
     * Null and empty text both become "", so a recycled view never keeps the previous row's text.
     */
    public void setTextViewValue(TextView textView, String text) {
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            result = text;
        }
        textView.setText(result);
    }
}
