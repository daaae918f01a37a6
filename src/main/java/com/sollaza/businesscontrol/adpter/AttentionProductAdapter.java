/*
 * Fills each row of a product list from the inherited item list: photo, activity badge, factory,
 * name, spec and sales, then the lowest positive dealer price, with that dealer's original price
 * struck through. Rows are recycled through a ViewHolder stored as the view's tag, so every bind
 * must set each view again. isShowPrice shows or hides the three price views together. A click on
 * a row hands the product id to startUI, which opens the details screen.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ProductsDetailsActivity;
import com.sollaza.businesscontrol.bean.AttentionProductBean;
import com.sollaza.businesscontrol.util.PhotoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注的产品
 */

public class AttentionProductAdapter extends MyBaseAdapter<AttentionProductBean.ListBean> {
    public AttentionProductAdapter(List<AttentionProductBean.ListBean> mAttentionProductBean, Context mContext) {
        super(mAttentionProductBean, mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view is inflated and searched with findViewById; a recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_attention_product, null);
            viewHolder = new ViewHolder();
            viewHolder.imgActivity = (ImageView) convertView.findViewById(R.id.type_show_activity);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.type_img_photo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.type_tv_name);
            viewHolder.tvSalesVolume = (TextView) convertView.findViewById(R.id.type_tv_sales);
            viewHolder.tvSpecifications = (TextView) convertView.findViewById(R.id.type_tv_specifications);
            viewHolder.tvFactoryName = (TextView) convertView.findViewById(R.id.type_tv_factory_name);
            viewHolder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price);
            viewHolder.tvRmb = (TextView) convertView.findViewById(R.id.rmb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loads the photo with home_finddrug as the placeholder; the numbers are passed to
        // PhotoUtil as given.
        PhotoUtil.picassoLoadImg(context, viewHolder.photo, mBaseDatas.get(position).getPhoto(), R.drawable.home_finddrug, 70, 70, 60);
        // The badge shows only when actQty is above zero, so a count of 0 or less hides it and
        // frees its space.
        viewHolder.imgActivity.setVisibility(mBaseDatas.get(position).getActQty() > 0 ? View.VISIBLE : View.GONE);
        // A missing or empty org name leaves just the factory label text, with nothing appended.
        viewHolder.tvFactoryName.setText(context.getString(R.string.factory) + (TextUtils.isEmpty(mBaseDatas.get(position).getOrgName()) ? "" : mBaseDatas.get(position).getOrgName()));
        viewHolder.tvName.setText(mBaseDatas.get(position).getName());
        String spec = "";
        if (mBaseDatas.get(position).getSpec() != null)
            spec = mBaseDatas.get(position).getSpec();
        String unit = "";
        if (mBaseDatas.get(position).getUnit() != null)
            unit = mBaseDatas.get(position).getUnit();
        viewHolder.tvSpecifications.setText(context.getString(R.string.spec) + spec);
        viewHolder.tvSalesVolume.setText(context.getString(R.string.sales) + mBaseDatas.get(position).getSales());

        // Strike-through is added with a bitwise OR on the existing flags, so repeating it on a
        // recycled view leaves the flags unchanged.
        viewHolder.tvOriginalPrice.getPaint().setAntiAlias(true);// 去除锯齿
        viewHolder.tvOriginalPrice.getPaint().setFlags(viewHolder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only dealers with a price above zero take part; for prices 12.5, 0 and 9.999 the
        // filtered list keeps 12.5 and 9.999.
        List<AttentionProductBean.ListBean.DealersBean> dealers = mBaseDatas.get(position).getDealers();
        List<AttentionProductBean.ListBean.DealersBean> newDealers = new ArrayList<>();
        for (AttentionProductBean.ListBean.DealersBean dealer : dealers) {
            if (dealer.getPrice() > 0) {
                newDealers.add(dealer);
            }
        }

        if (newDealers != null && newDealers.size() > 0) {
            viewHolder.tvOriginalPrice.getPaint().setFlags(viewHolder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Starts from the first kept dealer and replaces it only on a strictly lower price, so
            // among equal minimum prices the earliest dealer wins; in the example, 9.999 wins.
            double minPrice = newDealers.get(0).getPrice();
            AttentionProductBean.ListBean.DealersBean minPriceBean = newDealers.get(0);
            for (AttentionProductBean.ListBean.DealersBean newDealer : newDealers) {
                double price = newDealer.getPrice();
                if (price < minPrice){
                    minPrice = price;
                    minPriceBean=newDealer;
                }
            }
            double price = minPriceBean.getPrice();
            // The original price comes from the same dealer as the chosen price and is rounded
            // half-up to two places, the same rounding that turns a price of 9.999 into 10.00.
            viewHolder.tvOriginalPrice.setText("￥" + BigDecimal.valueOf(minPriceBean.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            if (price > 0) {
                viewHolder.tvPrice.setText(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                isShowPrice(viewHolder, true);
            } else {
                isShowPrice(viewHolder, false);
            }
        } else {
            // With no positive-priced dealer the price views are hidden, and any text left from a
            // recycled row stays in them unseen.
            isShowPrice(viewHolder, false);
        }
        // A new listener is set on each bind so the captured position matches the row now shown,
        // not the row the recycled view first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUI(ProductsDetailsActivity.class, mBaseDatas.get(position).getId());
            }
        });
        return convertView;
    }

    /**
     * INVISIBLE rather than GONE keeps the price area's space, so rows with and without a price
     * keep the same layout.
     */
    private void isShowPrice(ViewHolder viewHolder, boolean flag) {
        viewHolder.tvOriginalPrice.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tvPrice.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tvRmb.setVisibility(!flag ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The id travels under the key ProductsDetailsActivityId, which the details screen must read
     * under that same key.
     */
    private void startUI(Class<?> clazz, String id) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("ProductsDetailsActivityId", id);
        context.startActivity(intent);
    }

    static class ViewHolder {
        // 商品图片
        public ImageView photo;
        //  是否有活动
        public ImageView imgActivity;
        // 商品名称
        public TextView tvName;
        //  商品规格  规格
        public TextView tvSpecifications;
        // 销量
        public TextView tvSalesVolume;
        //  厂家名称
        public TextView tvFactoryName;
        //  商品原价
        public TextView tvOriginalPrice;
        //  商品价格
        public TextView tvPrice;
        // ￥符号
        public TextView tvRmb;
    }
}
