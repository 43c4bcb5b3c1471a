/*
 * Shows one goods item full screen, with picture, name, description, sales count and prices, plus
 * either an add-to-cart button or a plus/minus quantity stepper. A Builder gathers the context,
 * goods bean, index wrapper and shop-closed flag, and the constructor inflates and fills the views
 * at once. While shown, the dialog is registered on the default EventBus. Taps post add or minus
 * events carrying a SkuItem built from the bean, and AddFinish or MinusFinish events make it
 * re-read the count from the ShopCar singleton. show registers and dismiss unregisters, so the two
 * must stay paired.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.beans.QueryGoodsDetailResult;
import com.norsalia.users.event.DetailDialogToSpecDialogEvent;
import com.norsalia.users.tools.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WGoodsDetailDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.goods_pic_iv)
    RoundedImageView goodsPicIv;
    @BindView(R.id.goods_desc_tv)
    TextView goodsDescTv;
    @BindView(R.id.goods_name_tv)
    TextView goodsNameTv;
    @BindView(R.id.goods_sales_tv)
    TextView goodsSalesTv;
    @BindView(R.id.goods_price_tv)
    TextView goodsPriceTv;
    @BindView(R.id.goods_old_price_tv)
    TextView goodsOldPriceTv;
    @BindView(R.id.minus_iv)
    ImageView minusIv;
    @BindView(R.id.goods_number_tv)
    TextView goodsNumberTv;
    @BindView(R.id.add_iv)
    ImageView addIv;
    @BindView(R.id.goods_number_layout)
    LinearLayout goodsNumberLayout;
    @BindView(R.id.add_to_shopcar_tv)
    TextView addToShopcarTv;
    @BindView(R.id.background)
    FrameLayout background;

    /**
     * Never read here. It is passed unchanged into every cart and spec-dialog event.
     */
    private ShopCar.IndexWrapper indexWrapper;

    private QueryGoodsDetailResult.GoodsDetailBean detailBean;

    /**
     * Captured once in the constructor and used by setWindowSize to fill the whole display.
     */
    private DisplayMetrics displayMetrics;

    private boolean isShopClosed;

    /**
     * Delegates to the private constructor for the SpecDialog theme, then copies the builder
     * fields. Views are bound in initView before setData fills them.
     */
    public WGoodsDetailDialog(Builder builder) {
        this(builder.mContext);
        this.detailBean = builder.detailBean;
        this.indexWrapper = builder.indexWrapper;
        this.isShopClosed = builder.isShopClosed;
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) builder.mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        initView();
        initRes();
        initData();
    }

    private WGoodsDetailDialog(@NonNull Context context) {
        super(context, R.style.SpecDialog);
    }

    @Override
    public void show() {
        // Registers before showing so the cart-finish subscribers are live while the dialog is
        // visible.
        EventBus.getDefault().register(this);
        super.show();
        // Runs after super.show and stretches the window to the full display size captured
        // earlier.
        setWindowSize();
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflate = inflater.inflate(R.layout.dialog_wgoods_detail, null);
        setContentView(inflate);
        // For a Dialog, ButterKnife binds against the window's views, so this must come after
        // setContentView.
        ButterKnife.bind(this);
        // Draws the original price struck through.
        goodsOldPriceTv.getPaint().setFlags(goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        addToShopcarTv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        minusIv.setOnClickListener(this);
        background.setOnClickListener(this);
    }

    private void initRes() {

    }

    public void initData() {
        setData(detailBean);
    }

    private void setData(QueryGoodsDetailResult.GoodsDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        this.detailBean = detailBean;
        // Rewrites the bean's typeId when a discount price exists. getNumber and generateSkuKey
        // then use the discount type, so cart lookups and events target that type.
        if (!TextUtils.isEmpty(detailBean.getDiscountPrice())) {
            detailBean.setTypeId(ShopCarUtils.TYPE_DISCOUNT);
        }
        ViewGroup.LayoutParams layoutParams = goodsPicIv.getLayoutParams();
        Tools.loadRoundImgWithDimen(getContext(), detailBean.getPicture(), layoutParams.width, layoutParams.height, goodsPicIv);
        goodsDescTv.setText(detailBean.getDescription());
        goodsNameTv.setText(detailBean.getName());
        goodsSalesTv.setText(String.format("销售%s份", Integer.valueOf(detailBean.getSaleNumber())));
        String priceFormat = "¥%s";
        // A discounted item shows the discount price large and the list price struck through.
        // Otherwise the list price is shown and the struck-through text is cleared.
        if (!TextUtils.isEmpty(detailBean.getDiscountPrice())) {
            goodsPriceTv.setText(String.format(priceFormat, detailBean.getDiscountPrice()));
            goodsOldPriceTv.setText(String.format(priceFormat, detailBean.getPrice()));
        } else {
            goodsPriceTv.setText(String.format(priceFormat, detailBean.getPrice()));
            goodsOldPriceTv.setText("");
        }
        // A closed shop hides both the stepper and the add button, leaving only the goods
        // information.
        if (isShopClosed) {
            goodsNumberLayout.setVisibility(View.INVISIBLE);
            addToShopcarTv.setVisibility(View.INVISIBLE);
            return;
        }
        // An item with a spec list or a property string cannot be added directly. It shows the add
        // button, which routes to the spec dialog in onClick.
        if ((detailBean.getList() != null && detailBean.getList().size() > 0)
                || !TextUtils.isEmpty(detailBean.getPropertys())) {
            goodsNumberLayout.setVisibility(View.INVISIBLE);
            addToShopcarTv.setVisibility(View.VISIBLE);
        } else {
            // Reads the quantity already in the cart, so reopening the dialog shows the stepper,
            // e.g. "2" when the item was added twice.
            int count = getNumber();
            if (count > 0) {
                goodsNumberLayout.setVisibility(View.VISIBLE);
                addToShopcarTv.setVisibility(View.INVISIBLE);
                goodsNumberTv.setText(String.valueOf(count));
                if (count <= 0) {
                    minusIv.setVisibility(View.INVISIBLE);
                    goodsNumberTv.setVisibility(View.INVISIBLE);
                } else {
                    minusIv.setVisibility(View.VISIBLE);
                    goodsNumberTv.setVisibility(View.VISIBLE);
                }
            } else {
                goodsNumberLayout.setVisibility(View.INVISIBLE);
                addToShopcarTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setWindowSize() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = displayMetrics.widthPixels;
            lp.height = displayMetrics.heightPixels;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Walks the ShopCar maps from shop to type to goods using the bean's ids. It returns 0 when
     * any level is missing, or when there is no bean.
     */
    private int getNumber() {
        int count = 0;
        if (detailBean != null) {
            ShopCar.ShopStat shopStat = ShopCar.getInstance().shops.get(detailBean.getShopId());
            if (shopStat != null && shopStat.types != null) {
                ShopCar.TypeStat typeStat = shopStat.types.get(detailBean.getTypeId());
                if (typeStat != null && typeStat.goods != null) {
                    ShopCar.GoodsStat goodsStat = typeStat.goods.get(detailBean.getGoodsId());
                    if (goodsStat != null) {
                        count = goodsStat.count;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // A tap on the background dismisses. The switch below has no case for it, so nothing else
        // happens.
        if (v.getId() == R.id.background) {
            dismiss();
        }
        if (detailBean != null) {
            switch (v.getId()) {
                case R.id.add_iv:
                    String s = goodsNumberTv.getText().toString();
                    int number = 0;
                    try {
                        number = Integer.valueOf(s);
                    } catch (NumberFormatException e) {
                    }
                    // Caps the quantity at 999. With "999" shown the tap is ignored, and text that
                    // fails to parse counts as 0, so the add goes through.
                    if (number != 999) {
                        onAddClick();
                    }
                    break;
                case R.id.minus_iv:
                    onMinusClick();
                    break;
                case R.id.add_to_shopcar_tv:
                    // For spec goods, dismiss first, which also unregisters this dialog from
                    // EventBus. The bean and wrapper are then posted for the spec dialog to take
                    // over.
                    if ((detailBean.getList() != null && detailBean.getList().size() > 0)
                            || !TextUtils.isEmpty(detailBean.getPropertys())) {
                        dismiss();
                        EventBus.getDefault().post(new DetailDialogToSpecDialogEvent
                                (detailBean, indexWrapper));
                    } else {
                        onAddClick();
                    }
                    break;
            }
        }
    }

    /**
     * Collects the constructor inputs. Any of them may be left unset, and setData returns early if
     * the goods bean is null.
     */
    public static class Builder {
        Context mContext;
        ShopCar.IndexWrapper indexWrapper;
        QueryGoodsDetailResult.GoodsDetailBean detailBean;
        boolean isShopClosed;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setGoods(QueryGoodsDetailResult.GoodsDetailBean detailBean) {
            this.detailBean = detailBean;
            return this;
        }

        public Builder setIndexWrapper(ShopCar.IndexWrapper indexWrapper) {
            this.indexWrapper = indexWrapper;
            return this;
        }

        public Builder setIsShopClosed(boolean closed) {
            isShopClosed = closed;
            return this;
        }

        public WGoodsDetailDialog build() {
            return new WGoodsDetailDialog(this);
        }
    }

    /**
     * Only posts the request. The displayed count changes when ShopCar answers with
     * AddFinishEvent.
     */
    private void onAddClick() {
        EventBus.getDefault().post(new ShopCar
                .AddGoodsEventWithIndex(indexWrapper, generateSkuItem()));
    }

    private void onMinusClick() {
        EventBus.getDefault().post(new ShopCar
                .MinusGoodsEventWithIndex(indexWrapper, generateSkuItem()));
    }

    /**
     * Ignores the event's contents and re-reads the count from ShopCar, so the display follows the
     * cart even if the add did not change it.
     */
    @Subscribe
    public void onAddFinish(ShopCar.AddFinishEvent event) {
        setGoodsNumberLayout(getNumber());
    }

    @Subscribe
    public void onMinusFinish(ShopCar.MinusFinishEvent event) {
        setGoodsNumberLayout(getNumber());
    }

    /**
     * A count of 0 swaps the stepper back for the add button, e.g. after minus takes the quantity
     * from 1 to 0.
     */
    private void setGoodsNumberLayout(int number) {
        if (number == 0) {
            addToShopcarTv.setVisibility(View.VISIBLE);
            goodsNumberLayout.setVisibility(View.INVISIBLE);
        } else {
            addToShopcarTv.setVisibility(View.INVISIBLE);
            goodsNumberLayout.setVisibility(View.VISIBLE);
        }
        goodsNumberTv.setText(String.valueOf(number));
    }

    /**
     * Copies identity, prices, discount limit and box price from the bean. typeId may already be
     * the discount type set in setData.
     */
    private ShopCar.SkuKey generateSkuKey() {
        ShopCar.SkuKey skuKey = new ShopCar.SkuKey();
        skuKey.shopId = detailBean.getShopId();
        skuKey.typeId = detailBean.getTypeId();
        skuKey.goodsId = detailBean.getGoodsId();
        skuKey.goodsName = detailBean.getName();
        skuKey.price = detailBean.getPrice();
        skuKey.discountPrice = detailBean.getDiscountPrice();
        skuKey.discountLimit = detailBean.getLimitedNumber();
        skuKey.boxPrice = detailBean.getBoxPrice();
        return skuKey;
    }

    /**
     * Only the key is filled in on the SkuItem.
     */
    private ShopCar.SkuItem generateSkuItem() {
        ShopCar.SkuItem skuItem = new ShopCar.SkuItem();
        skuItem.key = generateSkuKey();
        return skuItem;
    }
}
