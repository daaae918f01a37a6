/*
 * Template for fragments built on IUiInterface. The view is inflated once per onCreateView and
 * kept in mView, and the subclass hooks run against it before it is returned.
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
 * Fragment 基类：加载 getLayoutId() 的布局后依次调用 initView、initListener、initData，
 * 点击事件统一交给 processClick。
 */
public abstract class BaseFragment extends Fragment implements IUiInterface, View.OnClickListener {
    /**
     * Set from getActivity() in onCreateView, so it is null until the view is first created.
     */
    protected Context mContext;
    protected View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        // The hooks run before the view is returned, so they can use findViewById below, but the
        // view is not yet attached to a window.
        initView();
        initListener();
        initData();
        return mView;
    }

    public <T extends View> T findViewById(int id) {
        // Unchecked cast to the type the caller assigns. A mismatch throws ClassCastException at
        // the call site, and a call before onCreateView fails on the null mView.
        return (T) mView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }
}
