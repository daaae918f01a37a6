/*
 * Base for view pagers whose pages are views: subclasses build each page in instantiateItem, and
 * the page count follows the data list, being 0 when the list is null.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePageAdapter<T> extends PagerAdapter {
    public Context mBaseContext;
    public List<T> mBaseData;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        return mBaseData == null ? 0 : mBaseData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison means instantiateItem must return the same view it adds to the
        // container, which destroyItem later removes.
        return view == object;
    }

    public BasePageAdapter(List<T> data, Context context) {
        mBaseContext = context;
        mBaseData = data;
    }
}
