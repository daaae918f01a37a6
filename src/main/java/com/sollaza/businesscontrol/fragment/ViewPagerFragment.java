/*
 * Base for fragments in a ViewPager that delays loading until a page is both built and visible.
 * mPrepared and mLoaded are shared by onCreateView, setUserVisibleHint and onDestroyView. lazyLoad
 * calls LoadData only when the view exists, the page is visible and nothing has loaded since the
 * view was last created.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.businesscontrol.interfaces.IUiInterface;

/**
 * ViewPager 中的 Fragment 基类：与 BaseFragment 相同，另在页面第一次显示时（initData 之后）调用一次 LoadData。
 */
public abstract class ViewPagerFragment extends Fragment implements IUiInterface, View.OnClickListener {
    protected Context mContext;
    protected View mView;
    /**
     * True between onCreateView and onDestroyView. setUserVisibleHint can arrive before the view
     * exists, and this blocks LoadData in that case.
     */
    private boolean mPrepared;
    /**
     * Set before LoadData runs, so a visibility change triggered inside LoadData cannot load
     * twice.
     */
    private boolean mLoaded;

    /** 懒加载数据，页面显示时调用一次 */
    public abstract void LoadData();

    public abstract void setTag();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initListener();
        initData();
        mPrepared = true;
        // Covers a page whose hint was already true before its view was built, since
        // setUserVisibleHint will not fire again for it.
        lazyLoad();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also called with false; lazyLoad checks the hint itself, so only a visible page loads.
        lazyLoad();
    }

    private void lazyLoad() {
        // Examples: hint true at creation loads at once; hint false at creation loads on the later
        // true call; after onDestroyView and a new onCreateView, it loads again.
        if (mPrepared && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            LoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后再次显示时重新加载
        mPrepared = false;
        mLoaded = false;
    }

    /**
     * Same unchecked cast as in BaseFragment; a call before onCreateView fails on the null mView.
     */
    public <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }
}
