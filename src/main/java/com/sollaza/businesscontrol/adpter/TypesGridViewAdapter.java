/*
 * Binds product beans into grid cells showing a photo sized from the screen width, an activity
 * badge, the name, spec, sales count and the lowest positive dealer price. Tapping a cell opens
 * ProductsDetailsActivity with the product's id, name and photo as extras. The cart checkbox is
 * visible only when the stored user type is "3", and it passes the first dealer's data to the
 * listener. The context must be a TypesActivity because of the cast in getView.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ProductsDetailsActivity;
import com.sollaza.businesscontrol.activity.TypesActivity;
import com.sollaza.businesscontrol.bean.TypesBean;
import com.sollaza.businesscontrol.interfaces.OnAddShoppingCartListener;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TypesGridViewAdapter extends MyBaseAdapter<TypesBean.ListBean> {

    /**
     * Read at click time, so a listener set later still applies to rows already bound. While it is
     * null, cart clicks do nothing.
     */
    private OnAddShoppingCartListener onAddShoppingCartListener;

    public void setOnAddShoppingCartListener(OnAddShoppingCartListener onAddShoppingCartListener) {
        this.onAddShoppingCartListener = onAddShoppingCartListener;
    }

    public TypesGridViewAdapter(List<TypesBean.ListBean> mDatas, Context context) {
        super(mDatas, context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_type_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.imgActivity = (ImageView) convertView.findViewById(R.id.type_show_activity);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.type_img_photo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.type_tv_name);
            viewHolder.tvSalesVolume = (TextView) convertView.findViewById(R.id.type_tv_sales);
            viewHolder.tvSpecifications = (TextView) convertView.findViewById(R.id.type_tv_specifications);
            viewHolder.checkShoppingCart = (CheckBox) convertView.findViewById(R.id.type_check_shoppingcart);
            viewHolder.shoppingCart = (LinearLayout) convertView.findViewById(R.id.shoppingcart);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price);
            viewHolder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
            viewHolder.tvRmb = (TextView) convertView.findViewById(R.id.rmb);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The user type is read from shared preferences on every bind. A missing value falls to
        // the else branch, because "3".equals(null) is false.
        String userType = SharePreferenceUtil.getString(context, "usertype");

        if ("3".equals(userType)) {
            viewHolder.checkShoppingCart.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkShoppingCart.setVisibility(View.GONE);
        }
        // The cast throws ClassCastException on the first bind if the adapter was built with any
        // context other than a TypesActivity.
        int screenWidth = Util.getScreenWidth((TypesActivity) context);// 屏幕得宽

        // Splits the width into two columns with three 5dp gaps. If dip2px returns 15 for 5dp on a
        // 1080px screen, the result is (1080 - 45) / 2 = 517px, which px2di converts back before
        // loading.
        int width = (screenWidth - Util.dip2px(context, 5) * 3) / 2;
        PhotoUtil.picassoLoadImg(context, viewHolder.photo, mBaseDatas.get(position).getPhoto(), R.drawable.types_gridview, Util.px2di(context, width), 175, 100);

        // The badge is shown only when getActQty is above zero.
        viewHolder.imgActivity.setVisibility(mBaseDatas.get(position).getActQty() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.tvName.setText(mBaseDatas.get(position).getName());
        // A null spec falls back to an empty string, so the label never ends in "null".
        String spec = "";
        String unit = "";
        if (mBaseDatas.get(position).getSpec() != null) {
            spec = mBaseDatas.get(position).getSpec();
        }
        if (mBaseDatas.get(position).getUnit() != null) {
            unit = mBaseDatas.get(position).getUnit();
        }
        viewHolder.tvSpecifications.setText(context.getString(R.string.spec) + spec);
        viewHolder.tvSalesVolume.setText(context.getString(R.string.sales) + mBaseDatas.get(position).getSales());


        // Declared final so the cart click listener below can use this bind's list.
        final List<TypesBean.ListBean.DealersBean> dealers = mBaseDatas.get(position).getDealers();


        // Only dealers with a positive price are kept. A null dealer list leaves this list empty.
        List<TypesBean.ListBean.DealersBean> newDealers = new ArrayList<>();
        if (dealers != null) {
            for (TypesBean.ListBean.DealersBean bean : dealers) {
                if (bean.getPrice() > 0) {
                    newDealers.add(bean);
                }
            }
        }
        // newDealers is never null here, so the size check alone decides whether a price is shown.
        if (newDealers != null && newDealers.size() > 0) {
            // ORs the strike-through flag onto the existing paint flags.
            viewHolder.tvOriginalPrice.getPaint().setFlags(viewHolder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Seeded with the first dealer. The strict < keeps the earliest dealer on ties; for
            // example, prices 8.5, 6.0, 6.0 select the second dealer.
            double temPrice = newDealers.get(0).getPrice();
            TypesBean.ListBean.DealersBean temBean = newDealers.get(0);
            // pick the dealer with the lowest price
            for (TypesBean.ListBean.DealersBean bean : newDealers) {
                double price = bean.getPrice();
                if (price < temPrice) {
                    temPrice = price;
                    temBean = bean;
                }
            }
            double price = temBean.getPrice();
            // The chosen dealer's original price gets a ￥ prefix and two decimals, rounded
            // HALF_UP.
            viewHolder.tvOriginalPrice.setText("￥" + (BigDecimal.valueOf(temBean.getOriginalPrice())).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            // The filter above guarantees a positive price here, so this branch formats it to two
            // decimals and shows it.
            if (price > 0) {
                viewHolder.tvPrice.setText(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                isShowPrice(viewHolder,true);
            }else{
                isShowPrice(viewHolder,false);
            }
        }else{
            // When no dealer has a positive price, the price and currency symbol are both hidden.
            isShowPrice(viewHolder,false);
        }



        // The listener is replaced on each bind and captures this position, so a recycled cell
        // opens the product it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUI(ProductsDetailsActivity.class, mBaseDatas.get(position).getId(), mBaseDatas.get(position).getName(), mBaseDatas.get(position).getPhoto());
            }
        });


        // Uses the unfiltered dealer list and its first entry's id and price, not the
        // lowest-priced dealer. A null or empty list shows a toast instead of calling the
        // listener.
        viewHolder.checkShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddShoppingCartListener != null) {//如果监听器为空，返回
                    if (dealers == null) {
                        ToastUtil.showToast(context, context.getString(R.string.product_no_company));
                    } else if (dealers.size() == 0) {
                        ToastUtil.showToast(context, context.getString(R.string.product_no_company));
                    } else if (dealers.size() > 0) {
                        double price = dealers.get(0).getPrice();
                        String dealerId = dealers.get(0).getDealerId();
                        onAddShoppingCartListener.addCartState(dealers, dealerId, mBaseDatas.get(position).getId(), price);// 点击。将数据传递出去
                    }
                }
            }
        });



        return convertView;
    }

    /**
     * Starts the target activity from the adapter's context, passing the id, name and photo URL
     * under the three extra keys.
     */
    private void startUI(Class<?> clazz, String id, String name, String Url) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("ProductsDetailsActivityId", id);
        intent.putExtra("ProductName", name);
        intent.putExtra("ProductPhotoUrl", Url);
        context.startActivity(intent);
    }

    /**
     * The original-price view is set INVISIBLE whatever isShow is. The price and the currency
     * symbol are toggled together, and INVISIBLE keeps their space in the cell.
     */
    private void isShowPrice(ViewHolder viewHolder, boolean isShow) {
        viewHolder.tvOriginalPrice.setVisibility(View.INVISIBLE);
        viewHolder.tvPrice.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tvRmb.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    static class ViewHolder {
        public ImageView imgActivity;
        public ImageView photo;
        public TextView tvName;
        public TextView tvSalesVolume;
        public TextView tvSpecifications;
        public CheckBox checkShoppingCart;
        public LinearLayout shoppingCart;

        public TextView tvPrice;
        public TextView tvOriginalPrice;
        public TextView tvRmb;
    }
}
