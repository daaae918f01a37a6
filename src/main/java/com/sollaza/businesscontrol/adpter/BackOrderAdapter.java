/*
 * Lists order items for the submit, detail and reorder screens, showing each item's per-set
 * quantity scaled by a count entered on the screen. The per-set figure is the item quantity
 * divided by mQuantity, and the shown quantity multiplies that by mNumberControl. When mType is 1
 * the price block is hidden. The setters only change fields, so the caller must refresh the list
 * for new values to appear.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.OrderInforStartBackOrderBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;

//商品订单提交界面，查看订单详情界面，返单界面
public class BackOrderAdapter extends MyBaseAdapter<OrderInforStartBackOrderBean.DataBean.ItemsBean> {

    //为1时不显示价格
    private int mType;
    //  输入的数量
    private long mNumberControl = 1;
    /**
     * Divisor that turns an item's total quantity into a per-set quantity; the code expects it to
     * be non-zero.
     */
    private int mQuantity;

    public BackOrderAdapter(List<OrderInforStartBackOrderBean.DataBean.ItemsBean> mDatas,
                            Context context, int type, int quantity) {
        super(mDatas, context);
        this.mType = type;
        this.mQuantity = quantity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_backorder_list, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.item_name);
            viewHolder.tvProductSpec = (TextView) view.findViewById(R.id.product_spec);
            viewHolder.tvQuantity = (TextView) view.findViewById(R.id.quantity);
            viewHolder.tvNumberUnit = (TextView) view.findViewById(R.id.number_unit);
            viewHolder.layoutPriceContent = (LinearLayout) view.findViewById(R.id.price_content);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.item_price);
            viewHolder.imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        OrderInforStartBackOrderBean.DataBean.ItemsBean list = mBaseDatas.get(position);
        // A null item skips all binding, so its row keeps whatever a recycled view showed before.
        if (list != null) {
            PhotoUtil.picassoLoadImg(context, viewHolder.imgPhoto, list.getPhoto(), R.drawable.normal_icon, 140, 140, 60);
            viewHolder.name.setText(UiUtils.getText(list.getProductName()));
            viewHolder.tvNumberUnit.setText(UiUtils.getText(list.getQuantity() / mQuantity + "") + UiUtils.getText(list.getProductUnit()) + context.getString(R.string.set_meal));
            viewHolder.tvProductSpec.setText(context.getString(R.string.unit) + UiUtils.getText(list.getProductSpec()));
            // For quantity 6, mQuantity 2 and mNumberControl 3, the per-set value is 3 and the
            // shown quantity is 9.
            viewHolder.tvQuantity.setText(list.getQuantity() / mQuantity * mNumberControl + "");
            double price = list.getPrice();
            // The price text is still set below even when the block is hidden, so switching mType
            // back shows a current value.
            if (mType == 1) {
                viewHolder.layoutPriceContent.setVisibility(View.GONE);
            } else {
                viewHolder.layoutPriceContent.setVisibility(View.VISIBLE);
            }
            viewHolder.tvPrice.setText(price + "");
        }
        return view;
    }

    /**
     * Takes the count entered on the screen; the list must be refreshed before rows show the new
     * total.
     */
    public void setNumberControl(long parseInt) {
        mNumberControl = parseInt;
    }

    /**
     * Like setNumberControl, the new type takes effect only on the next bind of each row.
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    static class ViewHolder {
        //商品名称
        public TextView name;
        //商品规格
        public TextView tvProductSpec;
        //购买数量
        public TextView tvQuantity;
        //优惠套数
        public TextView tvNumberUnit;
        //价格内容
        public LinearLayout layoutPriceContent;
        //商品价格
        public TextView tvPrice;
        //商品图片
        public ImageView imgPhoto;
    }

}
