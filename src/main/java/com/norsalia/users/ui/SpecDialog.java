/*
 * Shows a full-screen picker for one goods item: one row of options per choice group, with the sku
 * names first when the goods has skus and then each property group parsed from its property
 * string. The chosen array holds the selected index of each group, and refresh redraws highlights,
 * price and the cart count from it. Add and minus clicks only post events with a freshly built
 * SkuItem over EventBus, and the count is redrawn once AddFinishEvent or MinusFinishEvent comes
 * back. The dialog is subscribed only between show and dismiss, so finish events reach it only
 * while it is shown.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.GoodsProperties;
import com.norsalia.users.beans.QueryGoodsDetailResult;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选规格：一组规格（sku）与若干组属性，各选一项；加减所选组合在购物车中的份数（与 WGoodsDetailDialog 一样
 * 通过 AddGoodsEventWithIndex / MinusGoodsEventWithIndex 交给商品列表）。
 */
public class SpecDialog extends Dialog implements View.OnClickListener {

    /**
     * The bound fields below are null until ButterKnife.bind runs in the constructor, so nothing
     * may touch them before that call.
     */
    @BindView(R.id.spec_background)
    FrameLayout specBackground;
    @BindView(R.id.spec_name_tv)
    TextView specNameTv;
    @BindView(R.id.spec_groups_ll)
    LinearLayout specGroupsLl;
    @BindView(R.id.spec_price_tv)
    TextView specPriceTv;
    @BindView(R.id.spec_number_layout)
    LinearLayout specNumberLayout;
    @BindView(R.id.spec_minus_iv)
    ImageView specMinusIv;
    @BindView(R.id.spec_number_tv)
    TextView specNumberTv;
    @BindView(R.id.spec_add_iv)
    ImageView specAddIv;
    @BindView(R.id.spec_add_to_shopcar_tv)
    TextView specAddToShopcarTv;

    /**
     * Source of the name, shop/type/goods ids, prices, sku list and property string; the
     * constructor reads it at once, so it must be set on the Builder.
     */
    private QueryGoodsDetailResult.GoodsDetailBean detailBean;
    /**
     * Not read here; it is handed unchanged into every add and minus event.
     */
    private ShopCar.IndexWrapper indexWrapper;
    /**
     * Parsed property groups, or an empty list when the property string is empty, so
     * generateSkuKey can use size() without a null check.
     */
    private List<GoodsProperties> properties;
    /** 第 0 组为规格（有 sku 时），其后为属性组；值为所选项的下标 */
    private final List<TextView[]> groupViews = new ArrayList<>();
    /**
     * One entry per group, zeroed by Java on creation, so the first option of every group starts
     * selected; for example an sku group and two property groups give {0, 0, 0}.
     */
    private int[] chosen;
    /**
     * When true, group 0 is the sku group and every property group sits one index later in chosen
     * and groupViews.
     */
    private boolean hasSku;

    /**
     * The order matters: views must be bound before listeners are set, and initGroups must fill
     * chosen and groupViews before refresh reads them.
     */
    private SpecDialog(Builder builder) {
        super(builder.mContext, R.style.SpecDialog);
        detailBean = builder.detailBean;
        indexWrapper = builder.indexWrapper;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spec, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        specBackground.setOnClickListener(this);
        specAddIv.setOnClickListener(this);
        specMinusIv.setOnClickListener(this);
        specAddToShopcarTv.setOnClickListener(this);
        initGroups();
        refresh();
    }

    private void initGroups() {
        specNameTv.setText(detailBean.getName());
        List<String[]> groups = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // A null or empty sku list means no sku group, and the price then falls back to the goods
        // price.
        hasSku = detailBean.getList() != null && detailBean.getList().size() > 0;
        if (hasSku) {
            String[] skuNames = new String[detailBean.getList().size()];
            for (int i = 0; i < skuNames.length; i++) {
                skuNames[i] = detailBean.getList().get(i).getSkuName();
            }
            groups.add(skuNames);
            names.add("规格");
        }
        properties = TextUtils.isEmpty(detailBean.getPropertys())
                ? new ArrayList<GoodsProperties>() : ShopCar.getGoodsProperties(detailBean.getPropertys());
        for (GoodsProperties p : properties) {
            groups.add(p.getpNames());
            names.add(p.getGroupName());
        }
        // Sized only after both sku and property groups are collected, so it has exactly one slot
        // per displayed row.
        chosen = new int[groups.size()];
        // 8dp in pixels; titles get pad above and pad/2 below, options get pad left/right and
        // pad/2 top/bottom.
        int pad = Tools.dp2px(getContext(), 8);
        for (int g = 0; g < groups.size(); g++) {
            TextView title = new TextView(getContext());
            title.setText(names.get(g));
            title.setPadding(0, pad, 0, pad / 2);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_606060));
            specGroupsLl.addView(title);
            // Each option row sits in a horizontal scroller, so a long row scrolls instead of
            // wrapping.
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            LinearLayout line = new LinearLayout(getContext());
            scroll.addView(line);
            specGroupsLl.addView(scroll);
            TextView[] options = new TextView[groups.get(g).length];
            for (int i = 0; i < options.length; i++) {
                // Final copies of the loop indices, captured by the click listener below.
                final int group = g;
                final int index = i;
                options[i] = new TextView(getContext());
                options[i].setText(groups.get(g)[i]);
                options[i].setPadding(pad, pad / 2, pad, pad / 2);
                options[i].setGravity(Gravity.CENTER);
                options[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes only the selection of this group and redraws; the cart itself is
                        // not touched.
                        chosen[group] = index;
                        refresh();
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = pad;
                line.addView(options[i], lp);
            }
            groupViews.add(options);
        }
    }

    /** 选项高亮、价格与所选组合在购物车中的份数 */
    private void refresh() {
        for (int g = 0; g < groupViews.size(); g++) {
            TextView[] options = groupViews.get(g);
            for (int i = 0; i < options.length; i++) {
                options[i].setBackgroundColor(ContextCompat.getColor(getContext(),
                        i == chosen[g] ? R.color.color_ffda44 : R.color.color_ededed));
            }
        }
        ShopCar.SkuKey key = generateSkuKey();
        // A non-empty discount price always wins; otherwise the sku price is used with skus and
        // the goods price without. Example: discount "" and sku price "12.5" show "¥12.5".
        String price = !TextUtils.isEmpty(key.discountPrice) ? key.discountPrice
                : (hasSku ? key.skuPrice : key.price);
        specPriceTv.setText(String.format("¥%s", price));
        int number = getNumber(key);
        specNumberTv.setText(String.valueOf(number));
        // INVISIBLE keeps the space, so the stepper (count above 0) and the add-to-cart button
        // (count 0) swap in place.
        specNumberLayout.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
        specAddToShopcarTv.setVisibility(number > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Walks the ShopCar singleton from shop to type to goods by id, then looks up the skus entry
     * for this key; a missing level at any step yields 0.
     */
    private int getNumber(ShopCar.SkuKey key) {
        ShopCar.ShopStat shopStat = ShopCar.getInstance().shops.get(key.shopId);
        if (shopStat != null && shopStat.types != null) {
            ShopCar.TypeStat typeStat = shopStat.types.get(key.typeId);
            if (typeStat != null && typeStat.goods != null) {
                ShopCar.GoodsStat goodsStat = typeStat.goods.get(key.goodsId);
                if (goodsStat != null && goodsStat.skus != null && goodsStat.skus.get(key) != null) {
                    return goodsStat.skus.get(key).size();
                }
            }
        }
        return 0;
    }

    /**
     * The cursor g walks chosen in row order: the sku index first when hasSku, then one index per
     * property group. Example: hasSku with two property groups and chosen {1, 0, 2} gives sku item
     * 1, first group's pNames[0] and second group's pNames[2].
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
        int g = 0;
        if (hasSku) {
            QueryGoodsDetailResult.SkuBean sku = detailBean.getList().get(chosen[g++]);
            skuKey.skuId = sku.getSkuId();
            skuKey.skuPrice = sku.getSkuPrice();
            skuKey.skuName = sku.getSkuName();
        }
        // With no property groups, properties on the key is left unset.
        if (properties.size() > 0) {
            skuKey.properties = new String[properties.size()];
            for (int i = 0; i < properties.size(); i++) {
                skuKey.properties[i] = properties.get(i).getpNames()[chosen[g++]];
            }
        }
        return skuKey;
    }

    /**
     * The item carries only the key built from the current selection; the count is kept by whoever
     * handles the event.
     */
    private ShopCar.SkuItem generateSkuItem() {
        ShopCar.SkuItem skuItem = new ShopCar.SkuItem();
        skuItem.key = generateSkuKey();
        return skuItem;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spec_background:
                dismiss();
                break;
            case R.id.spec_add_iv:
            case R.id.spec_add_to_shopcar_tv:
                // Add-to-cart and the plus icon post the same event; the count shown changes only
                // when the finish event arrives.
                EventBus.getDefault().post(new ShopCar.AddGoodsEventWithIndex(indexWrapper, generateSkuItem()));
                break;
            case R.id.spec_minus_iv:
                EventBus.getDefault().post(new ShopCar.MinusGoodsEventWithIndex(indexWrapper, generateSkuItem()));
                break;
            default:
                break;
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, and since refresh
     * touches views the finish events must be posted on the main thread.
     */
    @Subscribe
    public void onAddFinish(ShopCar.AddFinishEvent event) {
        refresh();
    }

    @Subscribe
    public void onMinusFinish(ShopCar.MinusFinishEvent event) {
        refresh();
    }

    @Override
    public void show() {
        // Registered before showing so a finish event from the first click is not missed.
        EventBus.getDefault().register(this);
        super.show();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window takes the whole screen, so the background frame covers everything and a
            // tap outside the content dismisses.
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // Undoes the registration made in show, so a dismissed dialog stops redrawing on cart
        // events.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Only the context is required by the constructor signature; goods must also be set because
     * the dialog constructor dereferences it at once.
     */
    public static class Builder {
        Context mContext;
        QueryGoodsDetailResult.GoodsDetailBean detailBean;
        ShopCar.IndexWrapper indexWrapper;

        public Builder(@NonNull Context context) {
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

        /**
         * Each build inflates and binds a new dialog; show still has to be called.
         */
        public SpecDialog build() {
            return new SpecDialog(this);
        }
    }
}
