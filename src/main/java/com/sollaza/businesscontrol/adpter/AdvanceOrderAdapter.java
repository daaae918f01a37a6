/*
 * Lists the products of an advance order with photo, name, quantity with unit per set, spec, total
 * quantity and price. The total is each product's quantity times mNumberControl, a multiplier that
 * starts at 1 and is changed through setNumberControl. mType, set at construction or through
 * setType, decides whether the price block shows. Both setters only change fields, and rows
 * reflect them when next drawn.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;

public class AdvanceOrderAdapter extends MyBaseAdapter<ActionDetailBean.DataBean.ActivityProductsBean> {
    /**
     * Number of sets. It multiplies each product's quantity in getView.
     */
    private long mNumberControl = 1;
    /**
     * Type 1 hides the price block, and any other value shows it.
     */
    private int mType;

    public AdvanceOrderAdapter(List<ActionDetailBean.DataBean.ActivityProductsBean>
                                       mDatas, Context context, int type) {
        super(mDatas, context);
        this.mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_backorder_list, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.tvProductSpec = (TextView) convertView.findViewById(R.id.product_spec);
            viewHolder.tvQuantity = (TextView) convertView.findViewById(R.id.quantity);
            viewHolder.tvNumberUnit = (TextView) convertView.findViewById(R.id.number_unit);
            viewHolder.layoutPriceContent = (LinearLayout) convertView.findViewById(R.id.price_content);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.item_price);
            viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ActionDetailBean.DataBean.ActivityProductsBean list = mBaseDatas.get(position);
        // A null item skips all binding, so the row keeps whatever its views already held.
        if (null != list) {
            PhotoUtil.picassoLoadImg(context, viewHolder.imgPhoto, list.getPhoto(), R.drawable.normal_icon, 140, 140, 60);
            viewHolder.name.setText(UiUtils.getText(list.getProductName()));
            viewHolder.tvNumberUnit.setText(UiUtils.getText(list.getQuantity() + "") + UiUtils.getText(list.getProductUnit()) + context.getString(R.string.set_meal));
            viewHolder.tvProductSpec.setText(context.getString(R.string.unit) + UiUtils.getText(list.getProductSpec()));
            // The quantity text is parsed as a long and multiplied by the set count, e.g. quantity
            // 3 with mNumberControl 4 shows "12". Text that is not a whole number makes
            // Long.parseLong throw NumberFormatException.
            viewHolder.tvQuantity.setText(Long.parseLong(UiUtils.getText(list.getQuantity())) * mNumberControl + "");
            String price = list.getPrice();
            if (mType == 1) {
                viewHolder.layoutPriceContent.setVisibility(View.GONE);
            } else {
                viewHolder.layoutPriceContent.setVisibility(View.VISIBLE);
            }
            // The price text is written in both cases, and only the container's visibility differs
            // by type.
            viewHolder.tvPrice.setText(UiUtils.getText(price));
        }
        return convertView;
    }

    /**
     * The parameter named parseInt holds the new set count.
     */
    public void setNumberControl(long parseInt) {
        this.mNumberControl = parseInt;
    }

    static class ViewHolder {
        public TextView name;
        public TextView tvQuantity;
        public TextView tvNumberUnit;
        public TextView tvProductSpec;
        public LinearLayout layoutPriceContent;
        public TextView tvPrice;
        public ImageView imgPhoto;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
