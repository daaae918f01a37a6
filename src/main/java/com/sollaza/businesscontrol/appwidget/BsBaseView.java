/*
 * Vertical LinearLayout that fills its parent and keeps the hosting Activity in a protected field
 * for subclasses.
 */
package com.sollaza.businesscontrol.appwidget;

import android.app.Activity;
import android.widget.LinearLayout;

public class BsBaseView extends LinearLayout {
	protected Activity context;
    public BsBaseView(Activity context) {
    	super(context);
    	this.context = context;
    	
    	this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
    }

}
