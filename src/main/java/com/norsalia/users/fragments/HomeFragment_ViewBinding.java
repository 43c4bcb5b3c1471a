/*
 * Butter Knife view binding for HomeFragment. The constructor copies eleven views, among them the
 * SpringView, the recommended-shop RecyclerView and the search and icon views, from the inflated
 * source into the fragment's fields. unbind clears exactly those eleven fields and then drops the
 * fragment reference. The two calls must run in that order and unbind only once, because a second
 * call finds target already null and throws. Adding a bound field to HomeFragment means adding a
 * lookup line here and a matching null line in unbind.
 */
package com.norsalia.users.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.norsalia.users.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails immediately with an exception if its id is missing from the layout or
    // names a view of a different class. The quoted field name only feeds that error message.
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.homeSpringView = Utils.findRequiredViewAsType(source, R.id.home_spring_view, "field 'homeSpringView'", SpringView.class);
    target.mainContentSv = Utils.findRequiredViewAsType(source, R.id.main_content_sv, "field 'mainContentSv'", ScrollView.class);
    target.recommendShopRv = Utils.findRequiredViewAsType(source, R.id.recommend_shop_rv, "field 'recommendShopRv'", RecyclerView.class);
    target.recommendLl = Utils.findRequiredViewAsType(source, R.id.recommend_ll, "field 'recommendLl'", LinearLayout.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    target.searchHintTv = Utils.findRequiredViewAsType(source, R.id.search_hint_tv, "field 'searchHintTv'", TextView.class);
    target.msgIv = Utils.findRequiredViewAsType(source, R.id.msg_iv, "field 'msgIv'", ImageView.class);
    target.scanIv = Utils.findRequiredViewAsType(source, R.id.scan_iv, "field 'scanIv'", ImageView.class);
    target.reddotIv = Utils.findRequiredViewAsType(source, R.id.reddot_iv, "field 'reddotIv'", ImageView.class);
    target.fbIv = Utils.findRequiredViewAsType(source, R.id.fb_iv, "field 'fbIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Copying target into a local lets the check and the clearing use one reference. A repeated
    // unbind stops here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLl = null;
    target.homeSpringView = null;
    target.mainContentSv = null;
    target.recommendShopRv = null;
    target.recommendLl = null;
    target.searchLl = null;
    target.searchHintTv = null;
    target.msgIv = null;
    target.scanIv = null;
    target.reddotIv = null;
    target.fbIv = null;

    // Releasing the reference lets the fragment be collected and marks this binding as spent.
    this.target = null;
  }
}
