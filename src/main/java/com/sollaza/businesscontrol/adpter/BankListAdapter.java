/*
 * Shows banks as rows of logo and name, and marks one selected row with a tick and a highlight
 * colour. The selected index lives in the position field, which isShowBackground sets and getView
 * compares on each bind.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.BankListBean;

import java.util.List;

/**
 * 功能：银行列表 ListView适配器
 */

public class BankListAdapter extends MyBaseAdapter<BankListBean> {
    /**
     * Index of the selected row; it starts at 0, so the first bank shows as selected until
     * isShowBackground is called.
     */
    private int position;

    public BankListAdapter(Context context, List<BankListBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bank_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.bank_img);
            viewHolder.imgYes = (ImageView) convertView.findViewById(R.id.bank_img_yes);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.bank_tv);
            viewHolder.bank_relative_bg = (RelativeLayout) convertView.findViewById(R.id.bank_relative_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(mBaseDatas.get(position).getLogoText());

        // getLogoImage is used as a drawable or colour resource id for the logo background.
        viewHolder.img.setBackgroundResource(mBaseDatas.get(position).getLogoImage());

        // Both branches set the tick and the background, so a recycled row never keeps a highlight
        // from another position.
        if (this.position == position) {
            viewHolder.imgYes.setVisibility(View.VISIBLE);
            viewHolder.bank_relative_bg.setBackgroundResource(R.color.select_bule);
        } else {
            viewHolder.imgYes.setVisibility(View.INVISIBLE);
            viewHolder.bank_relative_bg.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    /**
     * 是否显示背景色
     *
     * @param position 选中的位置
     */
    public void isShowBackground(int position) {
        // Only stores the index; the caller must refresh the list, for example with
        // notifyDataSetChanged, for the highlight to move.
        this.position = position;
    }

    static class ViewHolder {
        //图片
        ImageView img;
        //是否选中
        ImageView imgYes;
        //文字
        TextView tv;
        //item背景
        RelativeLayout bank_relative_bg;
    }
}
