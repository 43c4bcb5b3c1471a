/*
 * Butter Knife view binding for GroupFragment. The constructor copies six views out of the
 * inflated source into the fragment's fields, and unbind sets those same six fields to null and
 * drops the fragment reference. unbind is meant to run once, after the constructor; a second call
 * throws IllegalStateException. A new bound field in the fragment needs both a lookup here and a
 * matching null line in unbind.
 */
package com.norsalia.users.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.norsalia.users.R;

public class GroupFragment_ViewBinding<T extends GroupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is of another
    // class, and it uses the quoted field name in that error.
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.mainContentSv = Utils.findRequiredViewAsType(source, R.id.main_content_sv, "field 'mainContentSv'", ScrollView.class);
    target.searchHintTv = Utils.findRequiredViewAsType(source, R.id.search_hint_tv, "field 'searchHintTv'", TextView.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.groupSpringView = Utils.findRequiredViewAsType(source, R.id.group_spring_view, "field 'groupSpringView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLl = null;
    target.mainContentSv = null;
    target.searchHintTv = null;
    target.searchLl = null;
    target.backIv = null;
    target.groupSpringView = null;

    // Once target is null, the check at the top of unbind rejects any further call.
    this.target = null;
  }
}
