/*
 * Connects PublicSayAct's eleven view fields to views in the inflated layout by id, and clears
 * them again. The constructor looks up each id in source, requires it to exist with the declared
 * type, and assigns it to the matching field. unbind sets every field and its own target to null,
 * so a second unbind throws.
 */
package com.norsalia.users.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;

public class PublicSayAct_ViewBinding<T extends PublicSayAct> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  protected T target;

  @UiThread
  public PublicSayAct_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails with an error that names the quoted field when the id is
    // missing or the view has a different type.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.sayContentEt = Utils.findRequiredViewAsType(source, R.id.say_content_et, "field 'sayContentEt'", EditText.class);
    target.currentLengthTv = Utils.findRequiredViewAsType(source, R.id.current_length_tv, "field 'currentLengthTv'", TextView.class);
    target.appriseImgRv = Utils.findRequiredViewAsType(source, R.id.apprise_img_rv, "field 'appriseImgRv'", RecyclerView.class);
    target.imageLl = Utils.findRequiredViewAsType(source, R.id.image_ll, "field 'imageLl'", LinearLayout.class);
    target.shopIv = Utils.findRequiredViewAsType(source, R.id.shop_iv, "field 'shopIv'", RoundedImageView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopNameTv'", TextView.class);
    target.shopDescTv = Utils.findRequiredViewAsType(source, R.id.shop_desc, "field 'shopDescTv'", TextView.class);
    target.shopInfoLl = Utils.findRequiredViewAsType(source, R.id.shop_info_ll, "field 'shopInfoLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIv = null;
    target.titleTv = null;
    target.rightTv = null;
    target.sayContentEt = null;
    target.currentLengthTv = null;
    target.appriseImgRv = null;
    target.imageLl = null;
    target.shopIv = null;
    target.shopNameTv = null;
    target.shopDescTv = null;
    target.shopInfoLl = null;

    this.target = null;
  }
}
