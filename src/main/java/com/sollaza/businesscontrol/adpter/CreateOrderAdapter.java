/*
 * Renders a flat list of ordered goods as dealer groups, where rows that share a title id form one
 * group. The first row of a group shows the dealer header, and the last row shows the group footer
 * with preference text, item and quantity totals and the subtotal. getView finds each row's place
 * in its group by setting the shared probe bean to the row's title id, then asking the list for
 * the first and last matching index. Body fields (photo, name, spec, price, quantity) are filled
 * for every row, and setTextViewValue turns null or empty strings into blank text.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.GoodsBean;
import com.sollaza.businesscontrol.util.PhotoUtil;

import java.math.BigDecimal;
import java.util.List;

public class CreateOrderAdapter extends MyBaseAdapter<GoodsBean> {

    /**
     * Reusable probe whose title id is overwritten for every row in getView. indexOf and
     * lastIndexOf compare it with list entries through equals, so group detection depends on how
     * GoodsBean equality treats the title id.
     */
    GoodsBean mTitleId = new GoodsBean("");

    public CreateOrderAdapter(List<GoodsBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.create_order_item, null);
            holder.layoutTitleContent = (LinearLayout) convertView.findViewById(R.id.create_content_title);
            holder.tvName = (TextView) convertView.findViewById(R.id.create_tv_name);
            holder.photo = (ImageView) convertView.findViewById(R.id.create_img_photo);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tvSpec = (TextView) convertView.findViewById(R.id.tv_specifications);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvRmb = (TextView) convertView.findViewById(R.id.rmb);
            holder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            holder.imgLine = (ImageView) convertView.findViewById(R.id.img_line);
            holder.layoutPriceContent = (LinearLayout) convertView.findViewById(R.id.create_content_price_count);
            holder.tvFactoryPre = (TextView) convertView.findViewById(R.id.create_order_tv_factoryPreference);
            holder.tvFactoryPreState = (TextView) convertView.findViewById(R.id.create_order_tv_factoryPreference_state);
            holder.tvItemCount= (TextView) convertView.findViewById(R.id.create_order_tv_item_count);
            holder.tvItemPrice =(TextView) convertView.findViewById(R.id.create_order_tv_item_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run before both index checks below, since they read the probe's current title id.
        mTitleId.setTitleId(mBaseDatas.get(position).getTitleId());
        //头
        String titleName = mBaseDatas.get(position).getDealerName();
        holder.tvName.setText(TextUtils.isEmpty(titleName) ? "" : titleName);
        // Only the first row of the group shows the header. Every row shows the divider line,
        // until the footer branch below hides it on the group's last row.
        if (position == mBaseDatas.indexOf(mTitleId)) {
            holder.layoutTitleContent.setVisibility(View.VISIBLE);
            holder.imgLine.setVisibility(View.VISIBLE);
        } else {
            holder.layoutTitleContent.setVisibility(View.GONE);
            holder.imgLine.setVisibility(View.VISIBLE);
        }
        //主体内容
        String imgUrl = mBaseDatas.get(position).getImageLogo();
        PhotoUtil.picassoLoadImg(context, holder.photo, imgUrl, R.drawable.home_finddrug,
                70, 70, 60);
        setTextViewValue(holder.tvProductName, mBaseDatas.get(position).getName());
        //商品规格
        String mSpecifications = mBaseDatas.get(position).getDesc();
        setTextViewValue(holder.tvSpec, "规格:  " + (TextUtils.isEmpty(mSpecifications) ? "" : mSpecifications));
        //商品金额
        String price = mBaseDatas.get(position).getPrice();
        // A null or empty price is treated as "0", which hides the price and currency label; a
        // non-numeric string makes parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        if (Double.parseDouble(price) > 0) {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvRmb.setVisibility(View.VISIBLE);
            // Shows the bean's raw string rather than the parsed double, so "12.50" stays "12.50".
            setTextViewValue(holder.tvPrice, "" + mBaseDatas.get(position).getPrice());
        } else {
            holder.tvPrice.setVisibility(View.INVISIBLE);
            holder.tvRmb.setVisibility(View.INVISIBLE);
        }
        int quantity = mBaseDatas.get(position).getQuantity();
        setTextViewValue(holder.tvQuantity, "" + quantity);
        //底部金额
        if (position == (mBaseDatas.lastIndexOf(mTitleId))) {
            // Runs only on the group's last row, which carries the footer values; in a single-row
            // group the same row is both header and footer.
            String factoryPreference=mBaseDatas.get(position).getFactoryPreference();
            String factoryPreferenceState=mBaseDatas.get(position).getFactoryPreferenceState();
            double groupPrice=mBaseDatas.get(position).getGroupPrice();
            int groupCount=mBaseDatas.get(position).getGroupCount();
            int childCount=mBaseDatas.get(position).getChildCount();
            setTextViewValue(holder.tvFactoryPre, factoryPreference);
            setTextViewValue(holder.tvFactoryPreState, factoryPreferenceState);
            // For example, groupCount 3 and childCount 10 give "共3种商品,数量 10   小计:".
            setTextViewValue(holder.tvItemCount,"共"+ groupCount + "种商品,数量 " + childCount + "   小计:");
            if(groupPrice>0){
                // Rounds half up to two decimals through BigDecimal.valueOf, which uses the
                // double's shortest decimal form: 12.345 becomes "12.35" and 7 becomes "7.00". A
                // zero or negative subtotal shows "--".
                setTextViewValue(holder.tvItemPrice,BigDecimal.valueOf(groupPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            }else{
                setTextViewValue(holder.tvItemPrice,"--");
            }
            // Overrides the VISIBLE set earlier, so the footer rather than the divider closes the
            // group.
            holder.imgLine.setVisibility(View.GONE);
            holder.layoutPriceContent.setVisibility(View.VISIBLE);
        } else {
            // A recycled view may come from a footer row, so non-footer rows must hide the footer
            // explicitly.
            holder.layoutPriceContent.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps null or empty values to an empty string before setting the text; every field in getView
     * goes through here except the dealer name and the footer price branch.
     */
    public void setTextViewValue(TextView textView, String value) {
        textView.setText(TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView tvName;
        public TextView tvProductName;
        public TextView tvSpec;
        public TextView tvPrice;
        public TextView tvQuantity;
        public ImageView photo;
        public TextView tvRmb;
        public LinearLayout layoutTitleContent;
        public LinearLayout layoutPriceContent;
        public TextView tvFactoryPre;
        public TextView tvFactoryPreState;
        public TextView tvItemCount;
        public TextView tvItemPrice;
        public ImageView imgLine;
    }
}
