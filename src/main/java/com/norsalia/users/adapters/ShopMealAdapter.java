/*
 * Lists cash coupons or set meals from CashMealBean items. The type given to the constructor picks
 * the tag on every row: 0 shows the coupon tag and any other value shows the set-meal tag. Each
 * row shows the name, the price after "¥" and, when present, the store price. Row clicks pass the
 * current adapter position to OnItemClickListener when one is set.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.CashMealBean;

import java.util.List;

/**
 * 代金券（type 0）或套餐（type 1）列表：名称、价格、门市价；点击交给 OnItemClickListener
 */
public class ShopMealAdapter extends RecyclerView.Adapter<ShopMealAdapter.MealViewHolder> {
    private LayoutInflater mInflater;
    private List<CashMealBean> list;
    /**
     * Only 0 is tested, so every other value, not only 1, gets the set-meal tag.
     */
    private int type;
    private OnItemClickListener onItemClickListener;

    public ShopMealAdapter(Context context, List<CashMealBean> list, int type) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MealViewHolder(mInflater.inflate(R.layout.item_shop_meal, parent, false));
    }

    @Override
    public void onBindViewHolder(final MealViewHolder holder, int position) {
        CashMealBean bean = list.get(position);
        holder.mealTagTv.setText(type == 0 ? "券" : "套");
        holder.mealNameTv.setText(bean.getGoodsName());
        // The price string is appended unformatted, so "12.5" shows as "¥12.5".
        holder.mealPriceTv.setText("¥" + bean.getPrice());
        if (!TextUtils.isEmpty(bean.getOriginalPrice())) {
            holder.mealOriginalTv.setText("门市价¥" + bean.getOriginalPrice());
        } else {
            // The text is cleared so a recycled holder does not keep the previous meal's store
            // price.
            holder.mealOriginalTv.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class MealViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.meal_tag_tv)
        TextView mealTagTv;
        @BindView(R.id.meal_name_tv)
        TextView mealNameTv;
        @BindView(R.id.meal_price_tv)
        TextView mealPriceTv;
        @BindView(R.id.meal_original_tv)
        TextView mealOriginalTv;

        MealViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
