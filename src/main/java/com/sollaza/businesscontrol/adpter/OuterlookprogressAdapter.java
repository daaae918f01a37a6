/*
 * Binds one sales member per row: a portrait loaded through ImageLoader, rank, name and
 * completed-quantity labels, a dealer label shown only for orgType "1", and a round progress bar
 * driven by the member's completion ratio. A row is inflated only when no recycled view is given,
 * and its child views are fetched through ViewHolder.get on every bind.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.RoundProgressBar;
import com.sollaza.businesscontrol.bean.OuterLookprogressBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OuterlookprogressAdapter extends BaseListAdapter<OuterLookprogressBean.DataBean.MembersBean> {
    private Activity activity;
    private List<OuterLookprogressBean.DataBean.MembersBean> list;
    /**
     * Fixed for the adapter's lifetime; it alone decides whether the dealer label is shown.
     */
    private String orgType;

    public OuterlookprogressAdapter(Activity activity, List<OuterLookprogressBean.DataBean.MembersBean> list, String orgType) {
        super(activity, list);
        this.activity = activity;
        this.list = list;
        this.orgType = orgType;
    }

    @Override
    public View bindView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.item_outerlookprogress, null);
        }
        OuterLookprogressBean.DataBean.MembersBean outerLookprogressBean = list.get(position);
        final ImageView imageView = (ImageView) ViewHolder.get(rowView, R.id.outer_img_id);
        TextView sortTextView = (TextView) ViewHolder.get(rowView, R.id.sort_text_id);
        TextView otuerTextView = (TextView) ViewHolder.get(rowView, R.id.name_text_id);
        TextView persentTextView = (TextView) ViewHolder.get(rowView, R.id.persent_text_id);
        TextView salenameTextView = (TextView) ViewHolder.get(rowView, R.id.salename_text_id);
        RoundProgressBar ProgressBar = (RoundProgressBar) ViewHolder.get(rowView, R.id.roundProgressBar);
        ImageLoader.getInstance().displayImage(outerLookprogressBean.getPortrait(), imageView, ImageLoadOptions.getHeadOptions());
        sortTextView.setText("区域排名:第" + outerLookprogressBean.getRank() + "位");
        otuerTextView.setText("业务员姓名:" + outerLookprogressBean.getUserName());
        persentTextView.setText("完  成  量:" + outerLookprogressBean.getQuantity());
        // An empty orgType, or any value other than "1", hides the dealer label.
        if (!TextUtils.isEmpty(orgType)) {
            if (orgType.equals("1")) {
                salenameTextView.setText("经  销  商:" + outerLookprogressBean.getOrgName());
            } else {
                salenameTextView.setVisibility(View.GONE);
            }
        } else {
            salenameTextView.setVisibility(View.GONE);
        }

        double newpercent = 0;
        double queryBeanPercent = outerLookprogressBean.getPercent();
        String strpercent = String.valueOf(queryBeanPercent);
        strpercent = Util.round(strpercent, 4);
        // A rounded string starting with "0" is treated as a ratio below one and turned into a
        // percentage: 0.4567 times 100 gives 45.67, the bar gets the zero-place form and the label
        // the two-place form. Any other string pins the bar at 100 and the label at "100.00".
        if (strpercent.startsWith("0")) {
            double d1 = Double.parseDouble(strpercent);
            double d2 = 100;
            newpercent = Util.multiply(d1, d2);
            String newpercentStr = String.valueOf(newpercent);
            newpercentStr = Util.round(newpercentStr, 0);
            // parseInt needs the zero-place rounding to yield a plain integer string with no
            // decimal point.
            int i = Integer.parseInt(newpercentStr);
            String str = String.valueOf(newpercent);
            str = Util.round(str, 2);
            ProgressBar.setProgress(i, str);
        } else {
            ProgressBar.setProgress(100, "100.00");
        }
        return rowView;
    }
}
