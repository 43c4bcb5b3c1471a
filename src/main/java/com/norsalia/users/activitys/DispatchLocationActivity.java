/*
 * Fetches the order's coordinates once and draws shop, buyer and rider markers on a map, centring
 * on the rider and showing a distance line. The order id comes from OrderTitleAct's initParms, and
 * the status and service number are read here from the same extras. The title bar's right icon
 * dials the service number. The map view is kept in step with the activity by forwarding onCreate,
 * onResume, onPause and onDestroy to it.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RunnerLocationResult;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;

import java.util.Locale;

/**
 * Full-screen map of a delivery: shop, buyer and rider from apporder/getOrderDetailCoordinate.
 */
public class DispatchLocationActivity extends OrderTitleAct {
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.distance_tv)
    TextView distanceTv;
    @BindView(R.id.dispatch_mv)
    MapView dispatchMv;

    /**
     * Compared with "12" when choosing which distance label to show.
     */
    private String orderStatus;
    /**
     * Number dialled by the right icon; when it is null or empty, phone_error is toasted instead.
     */
    private String serviceTel;

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
        orderStatus = parms.getString("orderStatus");
        serviceTel = parms.getString("serviceTel");
    }

    @Override
    public int getLayout() {
        return R.layout.act_dispatch_location;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleTv.setText(R.string.order_rider_location);
        rightIv.setImageResource(R.drawable.ic_kf);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must be given the activity's saved state to restore itself; the matching
        // lifecycle forwarding follows in onResume, onPause and onDestroy.
        dispatchMv.onCreate(savedInstanceState);
    }

    @Override
    public void doBusiness(Context mContext) {
        OkHttpUtils.getInstance().doPost("http://read.orders.example/read_interface/cmd/", ContactUtils.APP_ORDER_MOUDLAY, ContactUtils.GET_ORDER_DETAIL_COORDINATE, orderParams(), new MineCallback<RunnerLocationResult>(this) {
            @Override
            protected RunnerLocationResult parse(String body) {
                return JSON.parseObject(body, RunnerLocationResult.class);
            }

            @Override
            protected void onResult(RunnerLocationResult result) {
                // On a non-success code only the server's message is toasted, and no markers are
                // drawn.
                if (ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    showLocations(result.getResult());
                } else {
                    toast(result.getResultdesc());
                }
            }
        });
    }

    private void showLocations(RunnerLocationResult.RunnerLocationBean bean) {
        AMap aMap = dispatchMv.getMap();
        // Each marker is skipped when its coordinate is missing. Only the rider's position moves
        // the camera, at zoom 16.
        addMarker(aMap, bean.getShopCoordinate(), R.drawable.list_default_img);
        addMarker(aMap, bean.getUserCoordinate(), R.drawable.mj);
        LatLng rider = addMarker(aMap, bean.getRiderCoordinate(), R.drawable.psy1);
        if (rider != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(rider, 16f));
        }
        if (!TextUtils.isEmpty(bean.getDistance())) {
            // The distance is in metres. 850 becomes "850m", with the int cast dropping any
            // fraction, and 1234 becomes "1.2km". Locale.US keeps the decimal point a dot whatever
            // the device language.
            double metres = Double.parseDouble(bean.getDistance());
            String distance = metres < 1000 ? (int) metres + "m" : String.format(Locale.US, "%.1fkm", metres / 1000);
            // Status "12" selects the to-user label and any other status the to-shop label; both
            // are formatted with the distance string.
            distanceTv.setText(getString("12".equals(orderStatus) ? R.string.order_distance_user : R.string.order_distance_shop, distance));
        }
    }

    /** A marker at "lng,lat"; returns its position, or null when there is none. */
    private LatLng addMarker(AMap aMap, String coordinate, int icon) {
        // A value without a comma, or an empty one, adds no marker and gives null, so the caller
        // does not move the camera.
        if (TextUtils.isEmpty(coordinate) || !coordinate.contains(",")) {
            return null;
        }
        String[] lngLat = coordinate.split(",");
        // The input is longitude first, but LatLng takes latitude first: "116.4,39.9" becomes
        // LatLng(39.9, 116.4).
        LatLng latLng = new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(icon)));
        return latLng;
    }

    @Override
    public void widgetClick(View v) {
        // Clicks other than the right icon go to OrderTitleAct, where back closes the screen.
        if (v.getId() != R.id.right_iv) {
            super.widgetClick(v);
        } else if (TextUtils.isEmpty(serviceTel)) {
            toast(R.string.phone_error);
        } else {
            Tools.callPhone(this, serviceTel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchMv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchMv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatchMv.onDestroy();
    }
}
