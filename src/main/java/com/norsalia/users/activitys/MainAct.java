/*
 * Hosts two fragments under a bottom tab bar and switches between them by showing one and hiding
 * the other, not by replacing them. It jumps back to the first tab whenever an EventToMainTab is
 * posted. It starts a location request once in doBusiness, and a successful fix is stored in
 * ContactUtils.baseLocation for other screens to read. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.EventToMainTab;
import com.norsalia.users.beans.TabEntity;
import com.norsalia.users.fragments.BbsFragment;
import com.norsalia.users.fragments.MineFragment;
import com.norsalia.users.tools.LocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 主界面（启动页）：底部 tab 切换说说与我的；收到 EventToMainTab 回到第一个 tab；启动时定位一次，结果存入
 * ContactUtils.baseLocation。
 */
public class MainAct extends BaseActivity {

    @BindView(R.id.main_tab_layout)
    CommonTabLayout mainTabLayout;

    /**
     * The list index matches the tab index: 0 is the BbsFragment and 1 the MineFragment, in the
     * order initView adds them.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    /**
     * 定位结果：成功的一次写入 ContactUtils.baseLocation。
     */
    final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success. A failed or null fix leaves any earlier stored location
            // untouched.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                ContactUtils.baseLocation = aMapLocation;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_main;
    }

    @Override
    public void initView(View view) {
        // Fragments and tabs are added in the same order, so a tab position indexes this list
        // directly.
        fragments.add(new BbsFragment());
        fragments.add(new MineFragment());
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity(getString(R.string.tab_bbs), R.drawable.tab_bbs_on, R.drawable.tab_bbs_off));
        tabs.add(new TabEntity(getString(R.string.tab_mine), R.drawable.tab_mine_on, R.drawable.tab_mine_off));
        mainTabLayout.setTabData(tabs);
        mainTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Shows the first tab at start, and this first call also adds both fragments to the
        // container.
        showTab(0);
    }

    @Override
    public void doBusiness(Context mContext) {
        LocationUtils.getInstance().startLocation(true, locationListener);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 显示第 position 个 tab 的 fragment，隐藏其余的；第一次调用时加入全部 fragment。
     */
    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            // Adding only fragments not yet added keeps later switches from adding one twice;
            // after the first call every fragment is in the container.
            if (!fragment.isAdded()) {
                transaction.add(R.id.main_content_fl, fragment);
            }
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a switch that arrives, for example from an event, after the
        // state was saved go through without throwing. Such a change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventToMainTab(EventToMainTab event) {
        // setCurrentTab updates the tab bar's highlight and showTab swaps the visible fragment, so
        // both are called here.
        mainTabLayout.setCurrentTab(0);
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
