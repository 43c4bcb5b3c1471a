/*
 * Shows a shop's goods as sticky-header sections: each TypeBean is one section, headed by its name
 * and holding its goods list. A goods row shows picture, name, sales, price and, for discounted
 * goods, the old price struck through and a purchase limit. Its controls depend on whether the
 * shop is closed and on the goods' show type. Every tap is reported to OnGoodsClickListener as an
 * IndexWrapper of section and item index. The adapter changes no counts itself, and its setters
 * don't notify, so the owner must update the beans and then refresh the adapter.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.fragments.ShopGoodsFragment;
import com.norsalia.users.tools.Tools;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * 店铺商品列表：每个分类一节，节头为分类名。有规格的商品显示“选规格”，其余显示加减；店铺未营业时不显示按钮。
 */
public class ShopRightRecyclerAdapter extends SectioningAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Section order follows list order, and an IndexWrapper's indexes point into this list. A
     * wrapper built before the list is replaced therefore points at entries of the new list.
     */
    private List<QueryGoodsListResult.TypeBean> typesAndGoods;
    /**
     * When true, the spec, add, minus and count controls are all hidden on every row.
     */
    private boolean isShopClosed;
    private OnGoodsClickListener onGoodsClickListener;

    /**
     * Only the fragment's context is used. The fragment must be attached, because getContext
     * returns null otherwise.
     */
    public ShopRightRecyclerAdapter(ShopGoodsFragment fragment) {
        mContext = fragment.getContext();
        mInflater = LayoutInflater.from(mContext);
    }

    public void setTypesAndGoods(List<QueryGoodsListResult.TypeBean> typesAndGoods) {
        this.typesAndGoods = typesAndGoods;
    }

    public void setIsShopClosed(boolean isShopClosed) {
        this.isShopClosed = isShopClosed;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    @Override
    public int getNumberOfSections() {
        // A null list counts as zero sections, so the view can be attached before the goods have
        // loaded.
        return typesAndGoods != null ? typesAndGoods.size() : 0;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // A null goods list gives an empty section. The section still gets a header, because
        // doesSectionHaveHeader always returns true.
        List<QueryGoodsListResult.GoodsBean> goodsList = typesAndGoods.get(sectionIndex).getGoodsList();
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section has a header, including empty ones.
        return true;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new TypeHeaderViewHolder(mInflater.inflate(R.layout.item_shop_right_header, parent, false));
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new GoodsViewHolder(mInflater.inflate(R.layout.item_shop_right_goods, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        ((TypeHeaderViewHolder) viewHolder).headerNameTv.setText(typesAndGoods.get(sectionIndex).getName());
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
        QueryGoodsListResult.GoodsBean goods = typesAndGoods.get(sectionIndex).getGoodsList().get(itemIndex);
        // The section and item indexes are captured at bind time. Every listener on this row
        // reports those indexes, not a position looked up at click time.
        final ShopCar.IndexWrapper indexWrapper = new ShopCar.IndexWrapper(sectionIndex, itemIndex);
        Tools.loadImg(mContext, goods.getPicture(), holder.goodsPicIv);
        holder.goodsNameTv.setText(goods.getName());
        holder.goodsSalesTv.setText(mContext.getString(R.string.takeout_sales_format, goods.getSaleNumber()));
        // A non-empty discount price selects the discount layout. With a discount of "8" and a
        // price of "10", the row shows ¥8, with ¥10 struck through beside it and the limit line
        // below.
        if (!TextUtils.isEmpty(goods.getDiscountPrice())) {
            holder.goodsPriceTv.setText(String.format("¥%s", goods.getDiscountPrice()));
            holder.goodsOldPriceTv.setText(String.format("¥%s", goods.getPrice()));
            holder.goodsOldPriceTv.setPaintFlags(holder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.goodsLimitTv.setVisibility(View.VISIBLE);
            holder.goodsLimitTv.setText(mContext.getString(R.string.takeout_limit_format, goods.getLimitedNumber()));
        } else {
            // The old price and the limit line are reset here, so a recycled holder does not keep
            // a previous item's discount display.
            holder.goodsPriceTv.setText(String.format("¥%s", goods.getPrice()));
            holder.goodsOldPriceTv.setText("");
            holder.goodsLimitTv.setVisibility(View.GONE);
        }

        // The count comes from the bean, so it changes on screen only when the owner updates the
        // bean and the row is rebound.
        int count = goods.getCount();
        holder.goodsCountTv.setText(String.valueOf(count));
        // There are three modes. When the shop is closed, every control is hidden and only the row
        // tap remains. For SHOW_SPEC goods, the spec button replaces add and minus. Otherwise add
        // is always shown, and minus and the count appear once the count is above zero.
        if (isShopClosed) {
            holder.goodsSpecTv.setVisibility(View.GONE);
            holder.goodsAddIv.setVisibility(View.GONE);
            holder.goodsMinusIv.setVisibility(View.GONE);
            holder.goodsCountTv.setVisibility(View.GONE);
        } else if (goods.getShowType() == ShopCarUtils.SHOW_SPEC) {
            holder.goodsSpecTv.setVisibility(View.VISIBLE);
            holder.goodsAddIv.setVisibility(View.GONE);
            holder.goodsMinusIv.setVisibility(View.GONE);
            // The count is only shown once something has been added. INVISIBLE keeps its place so
            // the spec button doesn't move.
            holder.goodsCountTv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.goodsSpecTv.setVisibility(View.GONE);
            holder.goodsAddIv.setVisibility(View.VISIBLE);
            // At zero the minus button is INVISIBLE; invisible views receive no clicks, so this
            // row cannot ask for a decrease below zero.
            holder.goodsMinusIv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.goodsCountTv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // All four listeners are attached on every bind, even to controls that are hidden. Only
        // visible controls can be tapped, so in closed mode the row tap is the only callback that
        // fires.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsClickListener != null) {
                    onGoodsClickListener.onGoodsClick(indexWrapper);
                }
            }
        });
        holder.goodsSpecTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsClickListener != null) {
                    onGoodsClickListener.onChooseSpecClick(indexWrapper);
                }
            }
        });
        holder.goodsAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsClickListener != null) {
                    onGoodsClickListener.onAddClick(indexWrapper);
                }
            }
        });
        holder.goodsMinusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsClickListener != null) {
                    onGoodsClickListener.onMinusClick(indexWrapper);
                }
            }
        });
    }

    class TypeHeaderViewHolder extends HeaderViewHolder {
        @BindView(R.id.header_name_tv)
        TextView headerNameTv;

        TypeHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class GoodsViewHolder extends ItemViewHolder {
        @BindView(R.id.goods_pic_iv)
        ImageView goodsPicIv;
        @BindView(R.id.goods_name_tv)
        TextView goodsNameTv;
        @BindView(R.id.goods_sales_tv)
        TextView goodsSalesTv;
        @BindView(R.id.goods_limit_tv)
        TextView goodsLimitTv;
        @BindView(R.id.goods_price_tv)
        TextView goodsPriceTv;
        @BindView(R.id.goods_old_price_tv)
        TextView goodsOldPriceTv;
        @BindView(R.id.goods_minus_iv)
        ImageView goodsMinusIv;
        @BindView(R.id.goods_count_tv)
        TextView goodsCountTv;
        @BindView(R.id.goods_add_iv)
        ImageView goodsAddIv;
        @BindView(R.id.goods_spec_tv)
        TextView goodsSpecTv;

        GoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The four callbacks are row tap, spec choice, add and minus. Each receives the IndexWrapper
     * captured when the tapped row was bound.
     */
    public interface OnGoodsClickListener {
        void onGoodsClick(ShopCar.IndexWrapper indexWrapper);

        void onChooseSpecClick(ShopCar.IndexWrapper indexWrapper);

        void onAddClick(ShopCar.IndexWrapper indexWrapper);

        void onMinusClick(ShopCar.IndexWrapper indexWrapper);
    }
}
