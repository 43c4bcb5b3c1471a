/*
 * Wires the dialog's cancel_tv and round_flikerbar views into its fields and routes cancel_tv
 * clicks to onViewClicked. unbind clears the fields, the listener and the target.
 */
package com.norsalia.users.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalia.users.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
  protected T target;

  private View cancelTvView;

  @UiThread
  public UpdateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails immediately if the layout has no cancel_tv, and the description names
    // the field and method to blame.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onViewClicked does not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.roundFlikerbar = Utils.findRequiredViewAsType(source, R.id.round_flikerbar, "field 'roundFlikerbar'", FlikerProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTv = null;
    target.roundFlikerbar = null;

    cancelTvView.setOnClickListener(null);
    cancelTvView = null;

    this.target = null;
  }
}
