/*
 * Lists the items of a return order and lets the user set a return amount per row with plus and
 * minus buttons or by typing, clamped between zero and the row's quantity. Per-row state lives in
 * mStateLists, keyed by row index and seeded in the constructor. Each row's EditText carries its
 * state bean as a tag, so the click handlers and the text watcher update the right bean. Every
 * change recomputes the order total from all state beans and reports the map and the total to the
 * registered listener.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ReturnOrderSubmitBean;
import com.sollaza.businesscontrol.bean.ShoppingCartItemStateBean;
import com.sollaza.businesscontrol.interfaces.OnReturnOrderContentChangedListener;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnOrderAdapter extends MyBaseAdapter<ReturnOrderSubmitBean.DataBean.ItemsBean> {



    private OnReturnOrderContentChangedListener onReturnOrderContentChangedListener;
    /**
     * Keyed by data position 0..n-1; getView looks rows up by position, so any map set from
     * outside must use the same keys.
     */
    private Map<Integer, ShoppingCartItemStateBean> mStateLists = new HashMap<>(); //记录EditText的值
    private Map<Integer, String> mMapContent = new HashMap<>();


    /**
     * Returns the live map rather than a copy, so callers see the amounts as the user edits them.
     */
    public Map<Integer, ShoppingCartItemStateBean> getStateLists() {
        return mStateLists;
    }

    public void setmStateLists(HashMap<Integer, ShoppingCartItemStateBean> mStateLists) {
        this.mStateLists = mStateLists;
    }

    public ReturnOrderAdapter(List<ReturnOrderSubmitBean.DataBean.ItemsBean> datas, Context mContext) {
        super(datas, mContext);
        // Builds one state bean per data row from its quantity, price and product id; datas must
        // not be null because its size is read here.
        for (int i=0;i<datas.size();i++){
            mMapContent.put(i, ""+i);
            mStateLists.put(i,new ShoppingCartItemStateBean(datas.get(i).getQuantity(), datas.get(i).getPrice(), datas.get(i).getProductId(), false, 0, false));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.return_order_submit_item,null);
            holder.layoutTitleContent= (LinearLayout) convertView.findViewById(R.id.create_content_title);
            holder.tvName= (TextView) convertView.findViewById(R.id.create_tv_name);
            holder.photo= (ImageView) convertView.findViewById(R.id.create_img_photo);
            holder.tvProductName= (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tvSpec= (TextView) convertView.findViewById(R.id.tv_specifications);
            holder.tvPrice= (TextView) convertView.findViewById(R.id.tv_price);
            holder.imgLine= (ImageView) convertView.findViewById(R.id.img_line);
            holder.line= convertView.findViewById(R.id.line);
            holder.tvReturnCount= (TextView) convertView.findViewById(R.id.tv_return_count);
            holder.imgAdd= (ImageView) convertView.findViewById(R.id.add);
            holder.imgRemove= (ImageView) convertView.findViewById(R.id.remove_submit);
            holder.etContent= (EditText) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        if(position == 0){
            holder.layoutTitleContent.setVisibility(View.VISIBLE);
        }else{
            holder.layoutTitleContent.setVisibility(View.GONE);
        }

        PhotoUtil.picassoLoadImg(context,holder.photo,mBaseDatas.get(position).getPhoto(),R.drawable.home_finddrug,70,70,60);
        setTextViewValue(holder.tvProductName,mBaseDatas.get(position).getProductName());
        setTextViewValue(holder.tvSpec,mBaseDatas.get(position).getProductSpec()+"/"+mBaseDatas.get(position).getProductUnit());
        setTextViewValue(holder.tvPrice,mBaseDatas.get(position).getPrice()+"");
        final int quantity= mBaseDatas.get(position).getQuantity();
        setTextViewValue(holder.tvReturnCount,context.getString(R.string.return_order_adapter_return_number)+quantity);
        final ShoppingCartItemStateBean bean=mStateLists.get(position);
        // The tag is set before the watcher is attached and before setText below, so every handler
        // bound to this recycled EditText reads the bean of the row now shown.
        holder.etContent.setTag(bean);

        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartItemStateBean item = (ShoppingCartItemStateBean) holder.etContent.getTag();
                String content = holder.etContent.getText().toString();
                // Empty text counts as 0; any other text must parse as an int, or parseInt throws
                // NumberFormatException.
                int value = Integer.parseInt(TextUtils.isEmpty(content) ? "0" : content);
                // setText runs the text watcher at once, so the bean's input number is already
                // updated by the time countPrice runs below.
                holder.etContent.setText(String.valueOf(++value));

                // Clamps to the row quantity: with text "3" and quantity 3, the text becomes "4"
                // and then "3", and the watcher leaves the input number at 3.
                if(value>quantity){
                    holder.etContent.setText(String.valueOf(quantity));
                }

                countPrice(item, Util.multiply(item.getInputNumber(),rowPrice(item)));
            }
        });

        holder.imgRemove.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                ShoppingCartItemStateBean item = (ShoppingCartItemStateBean) holder.etContent.getTag();
                String content = holder.etContent.getText().toString();
                int value = Integer.parseInt(TextUtils.isEmpty(content) ? "0" : content);
                // Going below zero is undone: from "0" the text briefly becomes "-1", the watcher
                // stores 0 through contentChanged, and the next line resets the text to "0".
                holder.etContent.setText(String.valueOf(--value));

                if(value<0){
                    holder.etContent.setText(String.valueOf(0));
                }


                countPrice(item, Util.multiply(item.getInputNumber(),rowPrice(item)));

            }
        });


        // A recycled view still has the watcher of the row it showed before; removing it keeps one
        // watcher per EditText, so typing does not update several beans.
        if (holder.watcher != null) holder.etContent.removeTextChangedListener(holder.watcher);
        holder.etContent.addTextChangedListener(holder.watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number=Integer.parseInt(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
                ShoppingCartItemStateBean bean = (ShoppingCartItemStateBean) holder.etContent.getTag();
                // Keeps the cursor at the end of the text after each change or reset.
                holder.etContent.setSelection(holder.etContent.getText().length());

                // Typing past the bean's quantity rewrites the text to that quantity, which
                // re-enters this method with the clamped value; the outer call then continues with
                // the same clamped number.
                if(number>bean.getQuantity()){
                    holder.etContent.setText(String.valueOf(bean.getQuantity()));
                    bean.setInputNumber(bean.getQuantity());
                    number = bean.getQuantity();
                }

                contentChanged(number, s, bean, quantity);

                countPrice(bean, Util.multiply(bean.getInputNumber(),rowPrice(bean)));



            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (bean != null){
            // Restores the saved amount into the field. Because the watcher is already attached,
            // binding a row also stores that amount and makes countPrice notify the listener.
            holder.etContent.setText(String.valueOf(bean.getInputNumber()));
        }

        // Only the last row shows line and hides imgLine; both branches set both views because
        // rows are recycled.
        if(position==mBaseDatas.size()-1){
            holder.imgLine.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
            holder.imgLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Stores money on the changed bean, then recomputes the total from scratch over every entry of
     * mStateLists rather than keeping a running sum. Each entry contributes Util.multiply of its
     * input number and price, and an empty or null price counts as 0. The total is sent to the
     * listener as String.valueOf of the double.
     */
    private void countPrice(ShoppingCartItemStateBean bean,double money) {
        bean.setCountPrice(money);
        double totalCountPrice = 0.0; //总金额
        for (Map.Entry<Integer, ShoppingCartItemStateBean> beanEntry: mStateLists.entrySet()) {
            int inputNumber=beanEntry.getValue().getInputNumber();
            String price=beanEntry.getValue().getPrice();
            if(TextUtils.isEmpty(price))price="0";
            totalCountPrice += Util.multiply(inputNumber,Double.parseDouble(price));

        }

        if(onReturnOrderContentChangedListener!=null)
            onReturnOrderContentChangedListener.contentChanged(mStateLists,String.valueOf(totalCountPrice));

    }

    /**
     * Writes the number into the bean and replaces a negative value with 0; a null bean is
     * ignored.
     */
    private void contentChanged(int itemDataPosition, CharSequence s, ShoppingCartItemStateBean bean, int quantity) {
        if (bean != null) {
            bean.setInputNumber(itemDataPosition);
            if(itemDataPosition<0){
                bean.setInputNumber(0);
            }
        }
    }



    private static class ViewHolder {
        public LinearLayout layoutTitleContent;
        public TextView tvName;
        public ImageView photo;
        public TextView tvProductName;
        public TextView tvSpec;
        public TextView tvPrice;
        public TextView tvReturnCount;
        public ImageView imgAdd;
        public ImageView imgRemove;
        public EditText etContent;
        public ImageView imgLine;
        public View line;
        public TextWatcher watcher;
    }

    /**
     * Unit price of a row: an empty or null price string counts as 0, and any other must parse as
     * a double.
     */
    private double rowPrice(ShoppingCartItemStateBean bean) {
        String price = bean.getPrice();
        return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
    }

    /**
     * Null or empty values are shown as an empty string.
     */
    public void setTextViewValue(TextView textView, String value) {

        textView.setText(TextUtils.isEmpty(value) ? "" : value);
    }

    public void setOnReturnOrderContentChangedListener(OnReturnOrderContentChangedListener onReturnOrderContentChangedListener) {
        this.onReturnOrderContentChangedListener = onReturnOrderContentChangedListener;
    }
}
