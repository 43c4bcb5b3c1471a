/*
 * Shows an order's goods followed by its discount activities as one RecyclerView list that uses a
 * single row layout. Positions below the goods count are goods rows; later positions index the
 * activities after the goods count is subtracted. Discount rows show a minus sign before the
 * currency prefix and leave the quantity blank. getItemCount and onBindViewHolder both treat a
 * null list as empty, so they split positions the same way.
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
import com.norsalia.users.beans.WOrderDetailResult.WOrderDetailBean.WOrderActivityBean;
import com.norsalia.users.beans.WOrderDetailResult.WOrderDetailBean.WOrderGoodsBean;

import java.util.List;

/**
 * The goods of an order (with the freight and box-fee rows the detail screen adds), then its discounts.
 */
public class WOrderDetailGoodsListAdapter extends RecyclerView.Adapter<WOrderDetailGoodsListAdapter.GoodsViewHolder> {
    private LayoutInflater mInflater;
    private List<WOrderGoodsBean> goods;
    private List<WOrderActivityBean> activities;
    /**
     * The currency prefix is read once from resources in the constructor and put in front of every
     * price shown.
     */
    private String rmb;

    public WOrderDetailGoodsListAdapter(Context context, List<WOrderGoodsBean> goods, List<WOrderActivityBean> activities) {
        mInflater = LayoutInflater.from(context);
        this.goods = goods;
        this.activities = activities;
        rmb = context.getString(R.string.rmb_str);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(mInflater.inflate(R.layout.item_worder_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        // A null goods list counts as zero, which sends every position to the activity branch.
        // Example: with 3 goods and 2 activities there are 5 rows, and position 4 reads
        // activities.get(4 - 3), which is activities.get(1).
        int goodsCount = goods == null ? 0 : goods.size();
        if (position < goodsCount) {
            WOrderGoodsBean bean = goods.get(position);
            holder.nameTv.setText(bean.getGoodsName());
            // The quantity is shown as "x" plus the number, so "2" becomes "x2". A null or empty
            // number leaves the field blank.
            holder.numTv.setText(TextUtils.isEmpty(bean.getNumber()) ? "" : "x" + bean.getNumber());
            holder.priceTv.setText(rmb + bean.getPrice());
        } else {
            WOrderActivityBean bean = activities.get(position - goodsCount);
            holder.nameTv.setText(bean.getName());
            // The field is cleared explicitly because a recycled holder may still show the
            // quantity from an earlier goods row.
            holder.numTv.setText("");
            holder.priceTv.setText("-" + rmb + bean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        // Null lists count as zero, which matches the position split in onBindViewHolder.
        return (goods == null ? 0 : goods.size()) + (activities == null ? 0 : activities.size());
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_name_tv)
        TextView nameTv;
        @BindView(R.id.goods_num_tv)
        TextView numTv;
        @BindView(R.id.goods_price_tv)
        TextView priceTv;

        GoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
