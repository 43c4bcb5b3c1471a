/*
 * Order progress page built on OrderTitleAct. It posts orderParams() to the app order-track query.
 * On success it inflates one row per track entry, with the entry's text and time, into a vertical
 * container.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.OrderTrackResult;
import com.norsalia.users.net.OkHttpUtils;

/**
 * The steps of an order (apporder/appOrderTrack), oldest first.
 */
public class WOrderTrackAct extends OrderTitleAct {
    @BindView(R.id.track_ll)
    LinearLayout trackLl;

    @Override
    public int getLayout() {
        return R.layout.act_worder_track;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleTv.setText(R.string.order_track);
    }

    @Override
    public void doBusiness(Context mContext) {
        // orderParams() comes from the base class, so the order is identified the same way as on
        // the other order screens.
        OkHttpUtils.getInstance().doPost("http://read.orders.example/read_interface/cmd/", ContactUtils.APP_ORDER_MOUDLAY, ContactUtils.APP_ORDER_TRACK, orderParams(), new MineCallback<OrderTrackResult>(this) {
            @Override
            protected OrderTrackResult parse(String body) {
                return JSON.parseObject(body, OrderTrackResult.class);
            }

            @Override
            protected void onResult(OrderTrackResult result) {
                // A non-success code only toasts the server's description; no rows are added.
                if (!ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    toast(result.getResultdesc());
                    return;
                }
                for (OrderTrackResult.TrackBean track : result.getResult()) {
                    // Inflated against trackLl without attaching, so the row gets LinearLayout
                    // params, then added explicitly. Rows keep the reply's order and are appended
                    // without clearing earlier ones.
                    View row = mInflater.inflate(R.layout.item_order_track, trackLl, false);
                    ((TextView) row.findViewById(R.id.track_status_tv)).setText(track.getContent());
                    ((TextView) row.findViewById(R.id.track_time_tv)).setText(track.getAddTime());
                    trackLl.addView(row);
                }
            }
        });
    }
}
