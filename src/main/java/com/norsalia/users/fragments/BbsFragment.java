/*
 * Supplies only the fragment_bbs layout id to BaseFragment. The view setup, data loading, argument
 * and click hooks all do nothing, so the screen shows the layout as it is.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseFragment;

public class BbsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
