/*
 * Subclasses supply a layout id and an initView; onCreateView inflates that layout into rootView
 * before calling initView, so initView can find its views under rootView.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page built from one layout: onCreateView inflates getLayoutId into rootView, then initView. */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Pages are stacked; keep taps from reaching the page underneath.
        rootView.setClickable(true);
        initView();
        return rootView;
    }
}
