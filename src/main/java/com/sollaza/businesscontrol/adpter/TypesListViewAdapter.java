/*
 * Binds each product of the adapter's list into a reused row. The row shows the photo, name, spec,
 * sales, factory name and activity badge, plus the lowest positive dealer price with a
 * struck-through original price. A row click opens ProductsDetailsActivity with the product id,
 * name and photo url. A cart click hands the product's dealers to the listener set through
 * setOnAddShoppingCartListener. Rows are reused through a ViewHolder kept in the view tag, so
 * every field is set again on each call.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ProductsDetailsActivity;
import com.sollaza.businesscontrol.bean.TypesBean;
import com.sollaza.businesscontrol.interfaces.OnAddShoppingCartListener;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品分类类型adpter
 */

public class TypesListViewAdapter extends MyBaseAdapter<TypesBean.ListBean> {
    /**
     * Receives cart requests from the row button; while it is null, cart clicks do nothing.
     */
    private OnAddShoppingCartListener onAddShoppingCartListener;

    public TypesListViewAdapter(List<TypesBean.ListBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its children are looked up once, then cached in the tag so
        // reused rows skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_type_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.imgActivity = (ImageView) convertView.findViewById(R.id.type_show_activity);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.type_img_photo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.type_tv_name);
            viewHolder.tvSalesVolume = (TextView) convertView.findViewById(R.id.type_tv_sales);
            viewHolder.tvSpecifications = (TextView) convertView.findViewById(R.id.type_tv_specifications);
            viewHolder.tvFactoryName = (TextView) convertView.findViewById(R.id.type_tv_factory_name);
            viewHolder.shoppingCart = (LinearLayout) convertView.findViewById(R.id.shoppingcart);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price);
            viewHolder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
            viewHolder.tvRmb = (TextView) convertView.findViewById(R.id.rmb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a reused row may still carry another state;
        // only the stored usertype "3" shows the cart button.
        String str=SharePreferenceUtil.getString(context,"usertype");
        if ("3".equals(str)){
            viewHolder.shoppingCart.setVisibility(View.VISIBLE);
        }else{
            viewHolder.shoppingCart.setVisibility(View.GONE);
        }
        PhotoUtil.picassoLoadImg(context,viewHolder.photo,
                mBaseDatas.get(position).getPhoto(),
                R.drawable.home_finddrug,70,70,60);
        // The activity badge shows only when getActQty is above zero, e.g. 2 shows it and 0 hides
        // it.
        viewHolder.imgActivity.setVisibility(mBaseDatas.get(position).getActQty() > 0 ? View.VISIBLE : View.GONE);
        // A null or empty org name leaves just the factory label, so the text "null" never appears
        // after it.
        viewHolder.tvFactoryName.setText(context.getString(R.string.factory) +
                (TextUtils.isEmpty(mBaseDatas.get(position).getOrgName()) ? "" : mBaseDatas.get(position).getOrgName()));
        viewHolder.tvName.setText(mBaseDatas.get(position).getName());
        // Spec falls back to an empty string so a null spec does not print as "null" after the
        // label.
        String spec = "";
        if (mBaseDatas.get(position).getSpec() != null) {
            spec = mBaseDatas.get(position).getSpec();
        }
        if (mBaseDatas.get(position).getUnit() != null) {
            mBaseDatas.get(position).getUnit();
        }

        viewHolder.tvSpecifications.setText(context.getString(R.string.spec) + spec);
        viewHolder.tvSalesVolume.setText(context.getString(R.string.sales) + mBaseDatas.get(position).getSales());
        List<TypesBean.ListBean.DealersBean> dealers = mBaseDatas.get(position).getDealers();
        // Only dealers with a price above zero are kept; a null dealer list gives an empty list
        // and hides the prices.
        List<TypesBean.ListBean.DealersBean> newDealers = new ArrayList<>();
        if (dealers != null) {
            for (TypesBean.ListBean.DealersBean dealer : dealers){
                if (dealer.getPrice() > 0){
                    newDealers.add(dealer);
                }
            }
        }
        if (newDealers != null && newDealers.size() > 0) {
            // The strike-through flag is OR-ed into the existing paint flags, so the other flags
            // stay set; the other branches do not remove it.
            viewHolder.tvOriginalPrice.getPaint().setFlags(viewHolder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Linear scan for the cheapest dealer, starting from the first; ties keep the earlier
            // dealer because the test is strictly less-than, e.g. prices 5.0, 3.2, 3.2 pick the
            // second dealer.
            double minPrice = newDealers.get(0).getPrice();
            TypesBean.ListBean.DealersBean minPriceBean = newDealers.get(0);
            for (TypesBean.ListBean.DealersBean newDealer : newDealers) {
                double price = newDealer.getPrice();
                if (price < minPrice) {
                    minPrice = price;
                    minPriceBean = newDealer;
                }
            }
            double price = minPriceBean.getPrice();
            // The cheapest dealer's original price is rounded to two decimals half-up, e.g. 12.345
            // becomes 12.35, and gets a fixed prefix character.
            viewHolder.tvOriginalPrice.setText(
                    "\uffe5"+
                            BigDecimal.valueOf(minPriceBean.getOriginalPrice()).
                                    setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            // The price is rounded the same way, e.g. 3.2 becomes 3.20; otherwise the price,
            // original price and currency label are hidden together.
            if (price > 0){
                viewHolder.tvPrice.setText(BigDecimal.valueOf(price).
                        setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                isShowPrice(viewHolder, true);
            }else{
                isShowPrice(viewHolder, false);
            }
        } else {
            isShowPrice(viewHolder, false);
        }
        // The listener is set again on every bind so it uses this call's position, not the one a
        // reused row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUI(ProductsDetailsActivity.class,
                        mBaseDatas.get(position).getId(),mBaseDatas.get(position).getName(),
                        mBaseDatas.get(position).getPhoto());
            }
        });

        // Unlike the price display, this uses the unfiltered dealer list: a null or empty list
        // shows the no-company toast, else the first dealer's id and price go to the listener with
        // the product id.
        viewHolder.shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddShoppingCartListener != null) {
                    if (dealers == null) {
                        ToastUtil.showToast(context, context.getString(R.string.product_no_company));
                    } else {
                        if (dealers.size() == 0) {
                            ToastUtil.showToast(context, context.getString(R.string.product_no_company));
                        } else {
                            if (dealers.size() > 0) {
                                double price = dealers.get(0).getPrice();
                                String dealerId = dealers.get(0).getDealerId();
                                onAddShoppingCartListener.addCartState(dealers, dealerId,
                                        mBaseDatas.get(position).getId(), price);
                            }
                        }
                    }
                }

            }
        });

        return convertView;
    }


    /**
     * INVISIBLE rather than GONE keeps the space of the price views, so the row layout does not
     * shift when prices are missing.
     */
    private void isShowPrice(ViewHolder holder, boolean is) {
        holder.tvOriginalPrice.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
        holder.tvPrice.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
        holder.tvRmb.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Holds the row's child views; stored as the row's tag and read back for reused rows.
     */
    static class ViewHolder {
        public ImageView photo;
        public TextView tvName;
        public TextView tvSalesVolume;
        public TextView tvSpecifications;
        public TextView tvFactoryName;
        public LinearLayout shoppingCart;
        public TextView tvPrice;
        public TextView tvOriginalPrice;
        public ImageView imgActivity;
        public TextView tvRmb;
    }

    public void setOnAddShoppingCartListener(OnAddShoppingCartListener onAddShoppingCartListener) {
        this.onAddShoppingCartListener = onAddShoppingCartListener;
    }

    /**
     * Puts the product id, name and photo url under fixed extra keys and starts the given activity
     * from the adapter's context.
     */
    private void startUI(Class<?> Class, String id,String name,String Url) {
        Intent intent = new Intent(context, Class);
        intent.putExtra("ProductsDetailsActivityId", id);
        intent.putExtra("ProductName",name);
        intent.putExtra("ProductPhotoUrl",Url);
        context.startActivity(intent);
    }

}
