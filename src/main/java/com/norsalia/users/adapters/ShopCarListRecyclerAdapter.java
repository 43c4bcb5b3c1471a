/*
 * Lists the shopping car contents of a ShopCar.ShopCarListWrapper, one row per ShopCarListItem,
 * with total price, name, spec description and count controls. A row with a null skuKey is the
 * takeout box fee and shows only its label and price. Add and minus taps call the ShopCar
 * singleton with FROM_SHOP_CAR_LIST. The adapter never changes its own wrapper, so the new
 * contents show only after the owner passes a new wrapper to refresh.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.tools.MoneyUtils;

/**
 * 购物车弹出列表：每个规格一行，可加减；skuKey 为空的一行是餐盒费。
 */
public class ShopCarListRecyclerAdapter extends RecyclerView.Adapter<ShopCarListRecyclerAdapter.ShopCarViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ShopCar.ShopCarListWrapper shopCarListWrapper;

    public ShopCarListRecyclerAdapter(Context context, String shopId, ShopCar.ShopCarListWrapper shopCarListWrapper) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.shopCarListWrapper = shopCarListWrapper;
    }

    /**
     * The wrapper is swapped and every row is rebound, since counts and prices may have changed on
     * any line.
     */
    public void refresh(ShopCar.ShopCarListWrapper shopCarListWrapper) {
        this.shopCarListWrapper = shopCarListWrapper;
        notifyDataSetChanged();
    }

    public ShopCar.ShopCarListWrapper getShopCarListWrapper() {
        return shopCarListWrapper;
    }

    @Override
    public ShopCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopCarViewHolder(mInflater.inflate(R.layout.item_shopcar_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopCarViewHolder holder, int position) {
        final ShopCar.ShopCarListItem item = shopCarListWrapper.getList().get(position);
        holder.priceTv.setText(MoneyUtils.formatMoneyWithSymbol(item.totalPrice));
        // For the box fee row, the number layout is made INVISIBLE rather than GONE so it keeps
        // its space in the row. The method returns before any click listeners are attached.
        if (item.skuKey == null) {
            holder.nameTv.setText(R.string.takeout_box_fee);
            holder.descTv.setVisibility(View.GONE);
            holder.numberLayout.setVisibility(View.INVISIBLE);
            return;
        }
        holder.nameTv.setText(item.skuKey.goodsName);
        // desc must be non-null for goods rows, because isEmpty is called on it directly.
        holder.descTv.setVisibility(item.desc.isEmpty() ? View.GONE : View.VISIBLE);
        holder.descTv.setText(item.desc);
        holder.numberLayout.setVisibility(View.VISIBLE);
        holder.countTv.setText(String.valueOf(item.count));
        holder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new SkuItem from the row's key, so the singleton gets the key
                // of the line that was tapped.
                ShopCar.getInstance().addGoods(newSkuItem(item), ShopCarUtils.FROM_SHOP_CAR_LIST);
            }
        });
        holder.minusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCar.getInstance().minusGoods(newSkuItem(item), ShopCarUtils.FROM_SHOP_CAR_LIST);
            }
        });
    }

    /**
     * Only the key field of the new SkuItem is filled in here; every other field keeps its
     * default.
     */
    private ShopCar.SkuItem newSkuItem(ShopCar.ShopCarListItem item) {
        ShopCar.SkuItem skuItem = new ShopCar.SkuItem();
        skuItem.key = item.skuKey;
        return skuItem;
    }

    @Override
    public int getItemCount() {
        // A null wrapper or a null list inside it counts as zero rows.
        return shopCarListWrapper != null && shopCarListWrapper.getList() != null ? shopCarListWrapper.getList().size() : 0;
    }

    class ShopCarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.price_tv)
        TextView priceTv;
        @BindView(R.id.number_layout)
        LinearLayout numberLayout;
        @BindView(R.id.minus_iv)
        ImageView minusIv;
        @BindView(R.id.count_tv)
        TextView countTv;
        @BindView(R.id.add_iv)
        ImageView addIv;

        ShopCarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
