/*
 * Assigns the dialog's twelve view fields from the source view by id, checking each view's type.
 * unbind nulls those fields and the target. Click listeners are not set here, because the dialog
 * attaches them itself in initView.
 */
package com.norsalia.users.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;

public class WGoodsDetailDialog_ViewBinding<T extends WGoodsDetailDialog> implements Unbinder {
  /**
   * Held only until unbind, which uses null as the sign that bindings are already gone.
   */
  protected T target;

  @UiThread
  public WGoodsDetailDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is missing from the layout or the view has a
    // different class. The description string names the field in the error.
    target.goodsPicIv = Utils.findRequiredViewAsType(source, R.id.goods_pic_iv, "field 'goodsPicIv'", RoundedImageView.class);
    target.goodsDescTv = Utils.findRequiredViewAsType(source, R.id.goods_desc_tv, "field 'goodsDescTv'", TextView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.goodsSalesTv = Utils.findRequiredViewAsType(source, R.id.goods_sales_tv, "field 'goodsSalesTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'goodsPriceTv'", TextView.class);
    target.goodsOldPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_old_price_tv, "field 'goodsOldPriceTv'", TextView.class);
    target.minusIv = Utils.findRequiredViewAsType(source, R.id.minus_iv, "field 'minusIv'", ImageView.class);
    target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", TextView.class);
    target.addIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'addIv'", ImageView.class);
    target.goodsNumberLayout = Utils.findRequiredViewAsType(source, R.id.goods_number_layout, "field 'goodsNumberLayout'", LinearLayout.class);
    target.addToShopcarTv = Utils.findRequiredViewAsType(source, R.id.add_to_shopcar_tv, "field 'addToShopcarTv'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsPicIv = null;
    target.goodsDescTv = null;
    target.goodsNameTv = null;
    target.goodsSalesTv = null;
    target.goodsPriceTv = null;
    target.goodsOldPriceTv = null;
    target.minusIv = null;
    target.goodsNumberTv = null;
    target.addIv = null;
    target.goodsNumberLayout = null;
    target.addToShopcarTv = null;
    target.background = null;

    // Clearing the target marks the binding as spent for the check above.
    this.target = null;
  }
}
