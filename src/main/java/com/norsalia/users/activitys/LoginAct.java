package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.BaseActivity;

/**
 * Compile-only placeholder so BaseFragment builds; the "mine" helper's LoginAct replaces it.
 */
public class LoginAct extends BaseActivity {
    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
    }
}
