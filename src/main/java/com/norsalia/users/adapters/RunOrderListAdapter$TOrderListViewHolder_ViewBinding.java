/*
 * Connects the views of one run-order row to the fields of
 * RunOrderListAdapter.TOrderListViewHolder, and releases them again. ButterKnife.bind in the
 * holder reaches this class by its name. The constructor finds each view under the source row by
 * id and checks its type, so the row layout must contain every id listed here with a matching view
 * type. unbind clears the same fields and then the target, which makes a second unbind fail.
 */
package com.norsalia.users.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalia.users.R;
import com.norsalia.users.ui.CountTimerTextView;

/**
 * Generic over the holder type, so the same binding also serves subclasses of the holder.
 */
public class RunOrderListAdapter$TOrderListViewHolder_ViewBinding<T extends RunOrderListAdapter.TOrderListViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RunOrderListAdapter$TOrderListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another type; the
        // quoted text names the field in that error.
        target.tv_State = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_State'", TextView.class);

        target.rel_Pay = Utils.findRequiredViewAsType(source, R.id.rel_pay, "field 'rel_Pay'", RelativeLayout.class);
        // tv_Pay is looked up as CountTimerTextView, so the layout must use that class for this
        // id.
        target.tv_Pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_Pay'", CountTimerTextView.class);

        target.Tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'Tv_time'", TextView.class);
        target.Text_delivery_address = Utils.findRequiredViewAsType(source, R.id.text_delivery_address, "field 'Text_delivery_address'", TextView.class);
        target.Text_receive_address = Utils.findRequiredViewAsType(source, R.id.text_receive_address, "field 'Text_receive_address'", TextView.class);
        target.Tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'Tv_price'", TextView.class);
        target.Tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'Tv_distance'", TextView.class);

        target.Rel_send = Utils.findRequiredViewAsType(source, R.id.rel_send, "field 'Rel_send'", RelativeLayout.class);
        target.Rel_rec = Utils.findRequiredViewAsType(source, R.id.rel_rec, "field 'Rel_rec'", RelativeLayout.class);
        target.lin_Top = Utils.findRequiredViewAsType(source, R.id.lin_top, "field 'lin_Top'", LinearLayout.class);
        target.lin_Item = Utils.findRequiredViewAsType(source, R.id.lin_item, "field 'lin_Item'", LinearLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target reference is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_State = null;

        target.rel_Pay = null;
        target.tv_Pay = null;

        target.Tv_time = null;
        target.Text_delivery_address = null;
        target.Text_receive_address = null;
        target.Tv_price = null;
        target.Tv_distance = null;

        target.Rel_send = null;
        target.Rel_rec = null;
        target.lin_Top = null;
        target.lin_Item = null;

        // Dropping the target last releases the holder and marks this binding as cleared.
        this.target = null;
    }
}
