package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.OrderTrackResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The steps of an order (apporder/appOrderTrack), oldest first.
 */
public class WOrderTrackAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.track_ll)
    LinearLayout trackLl;

    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public int getLayout() {
        return R.layout.act_worder_track;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.order_track);
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        new OrderCall<OrderTrackResult>(this, OrderTrackResult.class) {
            @Override
            void done(OrderTrackResult result) {
                if (result == null) {
                    toast(R.string.bad_network);
                } else if ("0".equals(result.getResultcode()) && result.getResult() != null) {
                    for (OrderTrackResult.TrackBean track : result.getResult()) {
                        View row = mInflater.inflate(R.layout.item_order_track, trackLl, false);
                        ((TextView) row.findViewById(R.id.track_status_tv)).setText(track.getContent());
                        ((TextView) row.findViewById(R.id.track_time_tv)).setText(track.getAddTime());
                        trackLl.addView(row);
                    }
                } else {
                    toast(result.getResultdesc());
                }
            }
        }.post(OrderCall.READ_URL, ContactUtils.APP_ORDER_MOUDLAY, ContactUtils.APP_ORDER_TRACK, params);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
