/*
 * Binds a two-level shopping cart, with dealer groups holding goods rows, to an expandable list,
 * and keeps the selection, quantities and totals in step. Group and item checkboxes write checked
 * flags straight into the beans. The group state is then recomputed from its children, the
 * select-all state is reported through a listener, and dealPrice builds a summary of only the
 * selected goods with totals for another listener. Plus and minus buttons post the new quantity to
 * /shopcart/modify at once, while typed quantities update the bean immediately and are posted on
 * the field's next focus change. Single removal goes through a confirm dialog that posts to
 * /shopcart/remove and drops the row on success, and all changes mutate the constructor's list in
 * place.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.SwipeLayout;
import com.sollaza.businesscontrol.bean.ShoppingCartItemBean;
import com.sollaza.businesscontrol.bean.ShoppingCartListBean;
import com.sollaza.businesscontrol.interfaces.OnAllCheckedBoxNeedChangeListener;
import com.sollaza.businesscontrol.interfaces.OnCheckHasGoodsListener;
import com.sollaza.businesscontrol.interfaces.OnEditingTvChangeListener;
import com.sollaza.businesscontrol.interfaces.OnGoodsCheckedChangeListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy: selection flags, quantities and removals made here
     * change the caller's data, and the count and getter methods read it live.
     */
    private List<ShoppingCartListBean.ShoppingCartListParentBean> mCartListDatas;

    private final String CHILD_NAME = "childName";
    private final String PARENT_NAME = "parentName";
    /**
     * Set by dealAllParentIsChecked to the number of dealer groups found checked, reset to 0 on
     * each call.
     */
    private int mChildCheckedCount;
    /**
     * Shared by every child row. Any edit in a quantity field sets it, and the first focus change
     * on any quantity field afterwards clears it and posts that field's item. A long press clears
     * it so nothing is posted.
     */
    private boolean mTextChangedFlag;

    public ShoppingCartAdapter(Context mContext, List<ShoppingCartListBean.ShoppingCartListParentBean> mCartListDatas) {
        context = mContext;
        this.mCartListDatas = mCartListDatas;
    }

    public void setOnCheckHasGoodsListener(OnCheckHasGoodsListener onCheckHasGoodsListener) {
        this.onCheckHasGoodsListener = onCheckHasGoodsListener;
    }

    /**
     * Told whether any dealer group remains after a removal; removeGoods and removeOneGood call it
     * without a null check, so it must be set before items can be removed.
     */
    private OnCheckHasGoodsListener onCheckHasGoodsListener;

    private OnEditingTvChangeListener onEditingTvChangeListener;

    public void setOnEditingTvChangeListener(OnEditingTvChangeListener onEditingTvChangeListener) {
        this.onEditingTvChangeListener = onEditingTvChangeListener;
    }

    /**
     * Receives dealPrice's summary; dealPrice calls it without a null check, so it must be set
     * before any check, quantity or removal action.
     */
    private OnGoodsCheckedChangeListener onGoodsCheckedChangeListener;

    public void setOnGoodsCheckedChangeListener(OnGoodsCheckedChangeListener onGoodsCheckedChangeListener) {
        this.onGoodsCheckedChangeListener = onGoodsCheckedChangeListener;
    }

    /**
     * 当所有父条目的
     * checkBox的数量跟父条目的对应子条目
     * 都被选中时， 所有父条目的checkBox要
     * 被选中
     */

    private OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener;

    /**
     * Must be set before the first checkbox click, since both the group and child click handlers
     * call it without a null check; it receives dealAllParentIsChecked's result.
     */
    public void setOnAllCheckedBoxNeedChangeListener(OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener) {
        this.onAllCheckedBoxNeedChangeListener = onAllCheckedBoxNeedChangeListener;
    }

    @Override
    public int getGroupCount() {
        return mCartListDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects every group's details list to be non-null; the count is the live list size, so
        // removals appear after notifyDataSetChanged.
        return mCartListDatas.get(groupPosition).getDetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCartListDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCartListDatas.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because only the child position is returned.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the tag, so findViewById runs only when a row is
        // first inflated.
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shoppingcart_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.check = (CheckBox) convertView.findViewById(R.id.group_check);
            groupViewHolder.tvName = (TextView) convertView.findViewById(R.id.group_tv_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        ShoppingCartListBean.ShoppingCartListParentBean parentBeann = mCartListDatas.get(groupPosition);
        groupViewHolder.tvName.setText(parentBeann.getDealerName());
        groupViewHolder.check.setChecked(parentBeann.isDealerChecked());
        // Captured at bind time; every toggle ends in notifyDataSetChanged, which rebinds the row
        // and refreshes this value before the next click.
        final boolean nowBeanChecked = parentBeann.isDealerChecked();

        groupViewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the group and its children are updated and totals rerun first, so
                // dealAllParentIsChecked sees the new flag when the select-all state is reported.
                setupOneParentAllChildChecked(!nowBeanChecked, groupPosition);
                onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked());
            }
        });
        return convertView;
    }

    /**
     * 判断所有父条目的checkBox的数量
     * 跟父条目的对应子条目的选中数量是否相等
     * 相等在设置所有父条目的checkBox选中
     */
    public boolean dealAllParentIsChecked() {
        // Returns true only when every group's dealer flag is set, and true for an empty list; the
        // number of checked groups is left in mChildCheckedCount. Example: flags true, false, true
        // give false and a count of 2.
        mChildCheckedCount = 0;
        boolean flag = true;
        for (int i = 0; i < mCartListDatas.size(); i++) {
            ShoppingCartListBean.ShoppingCartListParentBean parentBean = mCartListDatas.get(i);
            if (!parentBean.isDealerChecked()) {
                flag = false;
                continue;
            }else {
                mChildCheckedCount++;
            }
        }
        return flag;
    }

    /**
     * Gives the group and each of its children the same flag, then rebinds and reruns dealPrice so
     * listeners see the new selection.
     */
    private void setupOneParentAllChildChecked(boolean isChecked, int groupPosition) {
        ShoppingCartListBean.ShoppingCartListParentBean parentBean = mCartListDatas.get(groupPosition);
        parentBean.setDealerChecked(isChecked);
        List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = parentBean.getDetails();
        for (int j = 0; j < details.size(); j++) {
            ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean childBean = details.get(j);
            childBean.setChildChecked(isChecked);
        }
        notifyDataSetChanged();
        dealPrice();
    }

    /**
     * For each checked item, adds its quantity and price times quantity to both its group's and
     * the whole cart's totals. Then hands onGoodsCheckedChangeListener four things: new group
     * beans holding only checked items, the joined detail ids, the total quantity and the total
     * price. The existing beans change only through setChildCount on checked items.
     */
    public void dealPrice() {
        String ids = "";
        List<ShoppingCartListBean.ShoppingCartListParentBean> cartListDatas = new ArrayList<>();
        double parentPrice = 0;
        // These totals run across all groups and are not reset per group, so each summary bean's
        // parent totals are the running totals up to that group. Example: group A 2 × 3.0 then
        // group B 1 × 5.0 give A 2/6.0 and B 3/11.0.
        int parentCount = 0;
        for (ShoppingCartListBean.ShoppingCartListParentBean parentBeanList : mCartListDatas) {
            List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> childBeanList = new ArrayList<>();
            double childPrice = 0.0;
            int childCount = 0;
            // Counts checked rows in the group, unlike childCount, which sums their quantities.
            int childGroupCount = 0;
            List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = parentBeanList.getDetails();
            int childPriceContainsZero = 1;//有未定价的选中商品时置0
            for (ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean detail : details) {
                if (detail.isChildChecked()) {
                    parentCount += detail.getQuantity();
                    childCount += detail.getQuantity();
                    String price = detail.getPrice();
                    // An empty or null price counts as 0, so unpriced goods add no amount but
                    // still add to quantities and ids.
                    if (TextUtils.isEmpty(price)) {
                        price = "0";
                    }
                    childGroupCount ++;
                    // Every id is followed by a comma, so two items give "a,b," and none give an
                    // empty string.
                    ids += detail.getDetailId() + ",";
                    double parsePrice = Double.parseDouble(price);
                    double multiply = Util.multiply(detail.getQuantity(), parsePrice);
                    parentPrice = parentPrice + multiply;
                    childPrice += multiply;
                    // Any checked item priced at 0 or below makes the group's childPrice 0 below,
                    // while parentPrice keeps the other items' amounts.
                    if(parsePrice<=0){
                        childPriceContainsZero = 0;
                    }
                    // Stores the running quantity within this group so far, not the item's own
                    // quantity: quantities 2 then 3 store 2 and then 5.
                    detail.setChildCount(childCount);
                    childBeanList.add(detail);
                }
            }
            // One new bean per group, including groups with nothing checked, so the summary has an
            // entry for each group; its details hold only the checked items.
            ShoppingCartListBean.ShoppingCartListParentBean parentBean = new ShoppingCartListBean.ShoppingCartListParentBean();
            parentBean.setDealerChecked(parentBeanList.isDealerChecked());
            parentBean.setChildCount(childGroupCount);
            if(childPriceContainsZero == 0){
                childPrice = 0;
            }
            parentBean.setChildCountPrice(childPrice);
            parentBean.setParentCount(parentCount);
            parentBean.setParentPrice(parentPrice);
            parentBean.setDealerId(parentBeanList.getDealerId());
            parentBean.setDetails(childBeanList);
            parentBean.setDealerName(parentBeanList.getDealerName());
            parentBean.setDealerIsChecked(parentBeanList.isDealerChecked());
            parentBean.setFactoryPreference("厂家优惠");
            parentBean.setFactoryPreferenceState("无可用");
            cartListDatas.add(parentBean);
        }
        onGoodsCheckedChangeListener.onGoodsCheckedChange(cartListDatas, ids, parentCount, parentPrice);
    }

    /**
     * Sends the item's detail id as "ids"; of the parameters only goodsBean is read. A failure
     * leaves the local cart as it is.
     */
    private void shopcartRemove(final boolean flag, final ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goodsBean, final int groupPosition, final int childPosition) {
        Map<String, String> map = new HashMap<>();
        final String ids = goodsBean.getDetailId();
        map.put("ids", ids);
        NetUtils.post(context, "/shopcart/remove", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                // Looks the item up again, since positions may have shifted since the dialog
                // opened.
                for (int g = 0; g < mCartListDatas.size(); g++) {
                    // indexOf matches by the bean's equals; if the item is in no group any more,
                    // nothing is removed.
                    int c = mCartListDatas.get(g).getDetails().indexOf(goodsBean);
                    if (c >= 0) {
                        removeOneGood(g, c);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Shows a confirmation dialog built from the custom layout. Enter starts the server removal
     * and closes the dialog at once, before the request answers. Touches outside the dialog do not
     * close it.
     */
    public void getDialog(final boolean flag, final ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goodsBean, final int groupPosition, final int childPosition) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.shopcart_item_pop);
        TextView tv_enter = (TextView) window.findViewById(R.id.tv_enter);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopcartRemove(flag, goodsBean, groupPosition, childPosition);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder keeps its views and last watcher, and each listener is
        // reattached here with this bind's positions and bean.
        final ViewHolderChild holderGroup;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shoppingcart_item_group, null);
            holderGroup = new ViewHolderChild();
            holderGroup.check = (CheckBox) convertView.findViewById(R.id.child_check);
            holderGroup.tvName = (TextView) convertView.findViewById(R.id.child_tv_name);
            holderGroup.add = (ImageView) convertView.findViewById(R.id.add);
            holderGroup.content = (EditText) convertView.findViewById(R.id.content);
            holderGroup.remove = (ImageView) convertView.findViewById(R.id.remove);
            holderGroup.photo = (ImageView) convertView.findViewById(R.id.child_img_photo);
            holderGroup.tvFactoryName = (TextView) convertView.findViewById(R.id.child_tv_factory);
            holderGroup.tvSpecifications = (TextView) convertView.findViewById(R.id.child_tv_specifications);
            holderGroup.tvPrice = (TextView) convertView.findViewById(R.id.child_tv_price);
            holderGroup.tvRmb = (TextView) convertView.findViewById(R.id.cart_rmb);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderChild) convertView.getTag();
        }
        final ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean childBean = mCartListDatas.get(groupPosition).getDetails().get(childPosition);
        // The tags point the click handler and the watcher at the bean bound now, so a recycled
        // row acts on its current item.
        holderGroup.check.setTag(childBean);
        holderGroup.content.setTag(childBean);
        PhotoUtil.picassoLoadImg(context, holderGroup.photo, childBean.getPhoto(), R.drawable.types_gridview, 180, 180, 60);
        String name = childBean.getName();
        setTextView(holderGroup.tvName, String.valueOf(TextUtils.isEmpty(name) ? "" : name));
        String spec = childBean.getSpec();
        setTextView(holderGroup.tvSpecifications, "规格:" + String.valueOf(TextUtils.isEmpty(spec) ? "" : spec));
        String factory = childBean.getFactory();
        setTextView(holderGroup.tvFactoryName, "厂商:" + String.valueOf(TextUtils.isEmpty(factory) ? "" : factory));
        String price = childBean.getPrice();
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        // A price that is empty or not above 0 hides both the price and currency views; INVISIBLE
        // keeps their space, so the row layout does not shift.
        if (Double.parseDouble(price) > 0.0) {
            setTextView(holderGroup.tvPrice, "" + childBean.getPrice());
            holderGroup.tvPrice.setVisibility(View.VISIBLE);
            holderGroup.tvRmb.setVisibility(View.VISIBLE);
        } else {
            holderGroup.tvPrice.setVisibility(View.INVISIBLE);
            holderGroup.tvRmb.setVisibility(View.INVISIBLE);
        }

        // Raised to at least 1 for display only; the bean keeps its stored quantity.
        int quantity = childBean.getQuantity();
        if(quantity<1){
            quantity=1;
        }
        // The old watcher is detached before setText; otherwise filling in the quantity would fire
        // onTextChanged, rerun dealPrice and mark a pending edit to be posted on the next focus
        // change.
        if (holderGroup.watcher != null) {
            holderGroup.content.removeTextChangedListener(holderGroup.watcher);
        }
        holderGroup.content.setText(String.valueOf(quantity));

        holderGroup.check.setChecked(childBean.isChildChecked());
        final ViewHolderChild child = holderGroup;
        holderGroup.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goods = (ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean) child.check.getTag();
                boolean isChecked = goods.isChildChecked();
                // goods and childBean are the same object here, because the tag was set to
                // childBean in this bind.
                childBean.setChildChecked(!isChecked);
                // After the toggle, the group flag is recomputed from all its children, then the
                // select-all state and the totals are reported, in that order.
                boolean isOneParentAllChildIsChecked = dealOneParentAllChildIsChecked(groupPosition);
                ShoppingCartListBean.ShoppingCartListParentBean parentBean = mCartListDatas.get(groupPosition);
                parentBean.setDealerChecked(isOneParentAllChildIsChecked);
                notifyDataSetChanged();
                onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked());
                dealPrice();
            }
        });
        holderGroup.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealAdd(childBean);
            }
        });

        holderGroup.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealReduce(childBean, groupPosition, childPosition);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears any pending typed quantity so the next focus change posts nothing;
                // returning false leaves the long press unconsumed.
                mTextChangedFlag = false;
                getDialog(true, childBean, groupPosition, childPosition);
                return false;
            }
        });
        holderGroup.content.addTextChangedListener(holderGroup.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goods = (ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean) child.check.getTag();
                // Empty text leaves the bean alone; any other text is parsed as an int.
                if (!TextUtils.isEmpty(s.toString())) {
                    int i = Integer.parseInt(s.toString());
                    // Values below 1 become 1; setText("1") re-enters this method with "1" while
                    // the watcher is attached, so inputNumber runs for 1 again.
                    if (i < 1) {
                        i = 1;
                        child.content.setText("1");
                    }
                    inputNumber(goods, i);
                }
                // Set even for empty text, so the next focus change posts whatever quantity the
                // bean holds.
                mTextChangedFlag = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        holderGroup.content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus; only a pending edit is posted, and it
                // posts this row's bean.
                if (mTextChangedFlag) {
                    Logger.e(hasFocus + "--------------------" + mTextChangedFlag);
                    mTextChangedFlag = false;
                    shopcartModify(childBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Caps typed quantities at 1000 with a toast, for example 1500 stores 1000 while the field
     * still shows 1500. Updates only the bean and totals, with no server call and no rebind.
     */
    private void inputNumber(ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goodsBean, int number) {
        if (number > 1000) {
            ToastUtil.showToast(context, context.getString(R.string.shoppingcart_1000_msg));
            number = 1000;
        }
        goodsBean.setQuantity(number);
        dealPrice();
    }

    public void dealAdd(ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goodsBean) {
        int count = goodsBean.getQuantity();
        // Pre-increments and then checks the cap. 999 becomes 1000 and is posted. 1000 would
        // become 1001, so it is rejected with a toast and the bean is unchanged.
        if (1000 < ++count) {
            ToastUtil.showToast(context, context.getString(R.string.shoppingcart_1000_msg));
        } else {
            goodsBean.setQuantity(count);
            shopcartModify(goodsBean);
            notifyDataSetChanged();
            dealPrice();
        }
    }

    //数量减一  
    public void dealReduce(ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goodsBean, final int groupPosition, final int childPosition) {
        int count = goodsBean.getQuantity();
        // At 1 or below the quantity is not lowered and the removal dialog opens instead; for
        // example 2 becomes 1, and the next tap asks to delete.
        if (count <= 1) {
            getDialog(false, goodsBean, groupPosition, childPosition);
        } else {
            count--;
            goodsBean.setQuantity(count);
            shopcartModify(goodsBean);
            notifyDataSetChanged();
            dealPrice();
        }
    }

    /**
     * Posts the quantity already stored in the bean with its detail id. Callers update the bean
     * and the totals before any reply, and the reply is only parsed.
     */
    private void shopcartModify(ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean goodsBean) {
        Map<String, String> map = new HashMap<>();
        map.put("quantity", String.valueOf(goodsBean.getQuantity()));
        map.put("id", goodsBean.getDetailId());
        NetUtils.post(context, "/shopcart/modify", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                ShoppingCartItemBean toBean = GsonTools.changeGsonToBean(response, ShoppingCartItemBean.class);
                toBean.getList();
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Caches a group row's two views in the row's tag.
     */
    private static class GroupViewHolder {
        public CheckBox check;
        public TextView tvName;
    }

    private static class ViewHolderChild {
        public TextView tvRmb;
        public CheckBox check;
        public TextView tvName;
        public TextView tvPrice;
        public TextView tvFactoryName;
        public TextView tvSpecifications;
        public ImageView photo;
        public ImageView add;
        public EditText content;
        /**
         * Kept so the next bind of this recycled row can detach the watcher before setting new
         * text.
         */
        public TextWatcher watcher;
        public ImageView remove;
        public LinearLayout layoutDelete;
        public SwipeLayout swipeLayout;
    }

    //移除商品
    public void removeGoods() {
        // Walks backwards so removing an index does not shift entries still to be visited; a
        // checked group goes whole, otherwise only its checked items are removed.
        for(int i = mCartListDatas.size()-1; i>=0; i--){
            ShoppingCartListBean.ShoppingCartListParentBean parentBean = mCartListDatas.get(i);
            if (parentBean.isDealerChecked()) {
                mCartListDatas.remove(i);
            }else {
                List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = mCartListDatas.get(i).getDetails();
                for(int b=details.size()-1;b>=0;b--){
                    ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean childBean = details.get(b);
                    if(childBean.isChildChecked()){
                        details.remove(b);
                    }
                }
            }
        }
        // Reports whether any group is left, then rebinds and recomputes the totals from what
        // remains.
        if (mCartListDatas!=null&&mCartListDatas.size()>0) {
            onCheckHasGoodsListener.onCheckHasGoods(true);
        } else {
            onCheckHasGoodsListener.onCheckHasGoods(false);
        }
        notifyDataSetChanged();
        dealPrice();
    }
    //移除单个商品
    public void removeOneGood(int groupPosition,int childPosition){
        // A group whose last item is removed is dropped too; for example, removing the only item
        // of group 0 removes group 0 and shifts later groups down by one.
        List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = mCartListDatas.get(groupPosition).getDetails();
        if (details!=null&&details.size()>0) {
            details.remove(childPosition);
        }
        if (details!=null&&details.size()==0) {
            mCartListDatas.remove(groupPosition);
        }
        if (mCartListDatas!=null&&mCartListDatas.size()>0) {
            onCheckHasGoodsListener.onCheckHasGoods(true);
        } else {
            onCheckHasGoodsListener.onCheckHasGoods(false);
        }
        notifyDataSetChanged();
        dealPrice();
    }

    /**
     * 判断单个父条目的
     * 所有的孩子的checkBox显示
     * 是否被选中
     */
    public boolean dealOneParentAllChildIsChecked(int groupPosition) {
        // True when every child is checked, and also for a group with no children; stops at the
        // first unchecked child.
        boolean flag = true;
        ShoppingCartListBean.ShoppingCartListParentBean parentBean = mCartListDatas.get(groupPosition);
        List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = parentBean.getDetails();
        for (int j = 0; j < details.size(); j++) {
            ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean childBean = details.get(j);
            if (!childBean.isChildChecked()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 如果需要child的条目可以点击则返回true 
        return true;
    }

    public void setTextView(TextView tv, String value) {
        // A null value is shown as an empty string.
        tv.setText(value == null ? "" : value);
    }

    public static final String EDITING = "编辑";
    public static final String FINISH_EDITING = "完成";

    /**
     * Sets the editing flag on every group and item and rebinds; selection is unchanged, so totals
     * are not recomputed.
     */
    public void setupEditingAll(boolean isEditingAll) {
        for (int i = 0; i < mCartListDatas.size(); i++) {
            ShoppingCartListBean.ShoppingCartListParentBean parentBean = mCartListDatas.get(i);
            parentBean.setIsEditing(isEditingAll);
            List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = parentBean.getDetails();
            for (int j = 0; j < details.size(); j++) {
                ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean childBean = details.get(j);
                childBean.setIsEditing(isEditingAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Gives every group and item the same flag, then rebinds and recomputes totals; the select-all
     * listener is not called here.
     */
    public void setupAllChecked(boolean isChecked) {
        for (int i = 0; i < mCartListDatas.size(); i++) {
            ShoppingCartListBean.ShoppingCartListParentBean parentBean = mCartListDatas.get(i);
            parentBean.setDealerChecked(isChecked);
            List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = parentBean.getDetails();
            for (int j = 0; j < details.size(); j++) {
                ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean childean = details.get(j);
                childean.setChildChecked(isChecked);
            }
        }
        notifyDataSetChanged();
        dealPrice();
    }

}
