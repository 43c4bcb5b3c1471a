/*
 * Shows a shop's address, point, phone, hours, delivery mode and notice in bound TextViews, then
 * adds one ImageView per picture from two string lists into the picture container. The data
 * arrives as a Bundle through setShopInfo, which may be called before or after the views exist.
 * setShopInfo stores the Bundle and draws it at once only when the views are already bound, and
 * initView draws any Bundle stored earlier.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖店铺的“商家”页：显示 WShopAct 通过 setShopInfo 交来的店铺信息。信息可能早于视图到达，先保存，视图建好后再显示。
 */
public class ShopInfoFragment extends BaseFragment {

    @BindView(R.id.shop_address_tv)
    TextView shopAddressTv;
    @BindView(R.id.shop_point_tv)
    TextView shopPointTv;
    @BindView(R.id.shop_tel_tv)
    TextView shopTelTv;
    @BindView(R.id.business_time_tv)
    TextView businessTimeTv;
    @BindView(R.id.dispatch_tv)
    TextView dispatchTv;
    @BindView(R.id.announce_tv)
    TextView announceTv;
    @BindView(R.id.pics_ll)
    LinearLayout picsLl;

    private Bundle shopInfo;

    public void setShopInfo(Bundle shopInfo) {
        this.shopInfo = shopInfo;
        // shopAddressTv serves as the sign that the views are bound. Before binding it is null,
        // and initView shows the stored Bundle instead.
        if (shopAddressTv != null) {
            showShopInfo();
        }
    }

    private void showShopInfo() {
        // A missing key reads as an empty string through text(), so each format string receives ""
        // rather than null.
        shopAddressTv.setText(getString(R.string.takeout_shop_address, text("shopAddress")));
        shopPointTv.setText(getString(R.string.takeout_shop_point, text("shopPoint")));
        shopTelTv.setText(getString(R.string.takeout_shop_tel, text("shopTel")));
        businessTimeTv.setText(getString(R.string.takeout_business_time, text("shopBusinessTime")));
        String dispatch = text("shopDispatch");
        // Codes "1" and "2" are replaced by their label strings; any other value, "" included, is
        // shown as its raw text.
        if ("1".equals(dispatch)) {
            dispatch = getString(R.string.ptwl_str);
        } else if ("2".equals(dispatch)) {
            dispatch = getString(R.string.zxps_str);
        }
        dispatchTv.setText(getString(R.string.takeout_dispatch, dispatch));
        announceTv.setText(getString(R.string.takeout_announce, text("shopAnnounce")));
        // Earlier pictures are removed first, because every later setShopInfo call runs this
        // method again and would otherwise append duplicates.
        picsLl.removeAllViews();
        List<String> pics = new ArrayList<>();
        // Environment pictures come first, then certificate pictures, each in list order.
        pics.addAll(shopInfo.getStringArrayList("shopEnvironment"));
        pics.addAll(shopInfo.getStringArrayList("shopCertificates"));
        // Each picture gets the full width and a 160dp height, with an 8dp margin below; dp2px
        // converts these values for the screen density.
        int height = Tools.dp2px(mContext, 160);
        for (String pic : pics) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            lp.bottomMargin = Tools.dp2px(mContext, 8);
            picsLl.addView(iv, lp);
            Tools.loadImg(mContext, pic, iv);
        }
    }

    /**
     * Bundle.getString with a default returns "" both when the key is absent and when it maps to
     * null.
     */
    private String text(String key) {
        return shopInfo.getString(key, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_info;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (shopInfo != null) {
            showShopInfo();
        }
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
