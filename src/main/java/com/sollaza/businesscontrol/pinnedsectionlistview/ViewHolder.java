/*
 * Holds the company name text view and the image view of one row.
 */
package com.sollaza.businesscontrol.pinnedsectionlistview;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public TextView company_item; //公司名称
    public ImageView image;
}
