/*
 * Lists cities with a letter heading shown above the first city of each initial. The list must be
 * sorted by first character for each letter to head a single group.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityBean;

import java.util.List;

public class CityAdapter extends MyBaseAdapter<CityBean> {

    public CityAdapter(List<CityBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.list_item_city, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.tv_citi);
            viewHolder.tv_index = (TextView) view.findViewById(R.id.tv_index);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // 当前首字母
        String currentLetter = mBaseDatas.get(position).getCityFirstChar();
        // 需要显示的首字母
        String letter = null;
        // For initials A, A, B, headings show at rows 0 and 2 only; the first row always shows its
        // letter.
        if (position == 0) {
            letter = currentLetter;
        } else {
            // 前一个
            String preLetter = mBaseDatas.get(position - 1).getCityFirstChar();
            // 如果首字母不相同则显示
            if (!TextUtils.equals(preLetter, currentLetter)) {
                letter = currentLetter;
            }
        }
        // letter stays null when the heading would repeat, which hides it with GONE so the row
        // takes no extra space.
        viewHolder.tv_index.setVisibility(letter == null ? View.GONE : View.VISIBLE);
        viewHolder.tv_index.setText(letter);
        viewHolder.name.setText(mBaseDatas.get(position).getCityName());

        return view;
    }

    static class ViewHolder {
        //地址名称
        TextView name;
        //首字母
        TextView tv_index;
    }

}
