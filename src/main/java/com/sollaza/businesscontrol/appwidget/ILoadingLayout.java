/*
 * Setters for a pull-to-refresh loading view: text for the pull, release and refreshing states, a
 * last-updated label, the loading drawable and the text typeface.
 */
package com.sollaza.businesscontrol.appwidget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public abstract void setReleaseLabel(CharSequence releaseLabel);

	public abstract void setPullLabel(CharSequence pullLabel);

	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 
	 * 最近更新label
	 */
	public abstract void setLastUpdatedLabel(CharSequence label);

	public abstract void setLoadingDrawable(Drawable imageDrawable);

	public abstract void setTextTypeface(Typeface tf);

}
