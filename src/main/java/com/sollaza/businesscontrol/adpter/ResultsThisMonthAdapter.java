/*
 * Renders each monthly result entry as a row holding its number and name, and draws a count of
 * zero in a lighter color than any other count. Rows are recycled through a holder object kept in
 * each view's tag.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ResultsThisMonthBean;

import java.util.List;

public class ResultsThisMonthAdapter extends MyBaseAdapter<ResultsThisMonthBean> {


    public ResultsThisMonthAdapter(List<ResultsThisMonthBean> mDatas, Context context) {
        super(mDatas, context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates results_this_month_item and caches its two text views in a holder
        // tag, so a recycled row reuses the holder instead of repeating the lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.results_this_month_item, null);
            holder=new ViewHolder();
            holder.tvNumber= (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvName= (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        int number=mBaseDatas.get(position).getResultsNumber();
        // Both branches set a color because a recycled row may still carry the color of the row it
        // showed before; for example, a count of 0 gets color_cdcdcd and a count of 5 gets
        // color_666666.
        if(number==0){
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.color_cdcdcd));
        }else{
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        // The int count is turned into text with String.valueOf, since an int passed straight to
        // setText would be taken as a resource id.
        holder.tvNumber.setText(String.valueOf(mBaseDatas.get(position).getResultsNumber()));
        holder.tvName.setText(mBaseDatas.get(position).getResultsName());
        return convertView;
    }




    private class ViewHolder{
        TextView tvNumber;
        TextView tvName;
    }
}
