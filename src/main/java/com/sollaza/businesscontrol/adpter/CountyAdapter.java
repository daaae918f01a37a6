/*
 * Lists county names and highlights the row whose name matches a stored selection string. The
 * caller sets the selection with setPosition and then redraws. getView compares each row's city
 * name with that selection to pick the background.
 */
package com.sollaza.businesscontrol.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityBean;

import java.util.List;

public class CountyAdapter extends MyBaseAdapter<CityBean> {



    /**
     * Holds a county name, not an index. The empty default matches no row unless a row's name is
     * itself empty.
     */
    private String position="";

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public CountyAdapter(List<CityBean> mDatas, Context context) {
        super(mDatas, context);

    }



    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bank_item_citylist, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_citi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String county=mBaseDatas.get(position).getCityName();
        holder.name.setText(county);
        // this.position is needed because getView's int parameter shadows the field. A matching
        // name gets the selector background and every other row gets the plain one, which also
        // resets recycled rows.
        if(this.position.equals(county)){
           holder.name.setBackgroundResource(R.drawable.bank_text_backgroud_selector);

        }else{
            holder.name.setBackgroundResource(R.drawable.bank_text_backgroud);
        }

        return convertView;
    }


    static class ViewHolder {
        TextView name;
        String id;

    }
}
