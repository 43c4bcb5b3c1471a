/*
 * Shows the goods of a checked order, one row per GoodsBean: name, an optional spec line, quantity
 * and paid price. A row whose isDiscount is "1" also shows its original price struck through. The
 * adapter keeps the list reference given to its constructor and binds from it by position. Because
 * holders are recycled, every bind sets or clears each view so that nothing from a previous row
 * remains.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.tools.MoneyUtils;

import java.util.List;

/**
 * 提交订单页的商品行：名称、规格、份数与金额（特价行另显示原价）
 */
public class CommitOrderGoodsListAdapter extends RecyclerView.Adapter<CommitOrderGoodsListAdapter.GoodsViewHolder> {

    private LayoutInflater mInflater;
    private List<CheckOrderResult.GoodsBean> goods;

    public CommitOrderGoodsListAdapter(Context context, List<CheckOrderResult.GoodsBean> goods) {
        mInflater = LayoutInflater.from(context);
        this.goods = goods;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(mInflater.inflate(R.layout.item_commit_order_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        CheckOrderResult.GoodsBean bean = goods.get(position);
        holder.goodsNameTv.setText(bean.getGoodsName());
        holder.goodsDescTv.setText(bean.getSkuAttributes());
        // The spec line is hidden when the attributes are null or empty, so goods without a spec
        // don't keep an empty line in the row.
        holder.goodsDescTv.setVisibility(bean.getSkuAttributes() == null || bean.getSkuAttributes().isEmpty() ? View.GONE : View.VISIBLE);
        // The quantity is shown after an "x", so a number of 2 becomes "x2".
        holder.goodsNumberTv.setText(String.format("x%s", bean.getNumber()));
        holder.goodsPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(bean.getPrice()));
        // Only the exact string "1" counts as discounted. Calling equals on the literal means a
        // null isDiscount takes the else branch instead of throwing.
        if ("1".equals(bean.getIsDiscount())) {
            holder.goodsOldPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(bean.getOriginalPrice()));
            holder.goodsOldPriceTv.setPaintFlags(holder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // The text is cleared because a recycled holder may last have shown a discounted item,
            // and its original price would otherwise stay on this row.
            holder.goodsOldPriceTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_name_tv)
        TextView goodsNameTv;
        @BindView(R.id.goods_desc_tv)
        TextView goodsDescTv;
        @BindView(R.id.goods_number_tv)
        TextView goodsNumberTv;
        @BindView(R.id.goods_price_tv)
        TextView goodsPriceTv;
        @BindView(R.id.goods_old_price_tv)
        TextView goodsOldPriceTv;

        GoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
