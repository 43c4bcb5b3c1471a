/*
 * Shows a shop's reviews as a head row followed by one row per review in ShopCommectListResult.
 * Position 0 is always the head, with the shop score and review count. The review at list index i
 * sits at adapter position i + 1, so binding subtracts one. The head row exists even when the list
 * is null, so the count never falls below 1.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.ShopCommectListResult;
import com.norsalia.users.tools.MoneyUtils;

/**
 * 外卖店铺的评价：第一行为店铺评分与评价数，其后每条评价一行
 */
public class ShopPingjiaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_COMMECT = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    private ShopCommectListResult result;

    public ShopPingjiaListAdapter(Context context, ShopCommectListResult result) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.result = result;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the head; every later position is a review.
        return position == 0 ? TYPE_HEAD : TYPE_COMMECT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(mInflater.inflate(R.layout.item_shop_pingjia_head, parent, false));
        }
        return new CommectViewHolder(mInflater.inflate(R.layout.item_shop_pingjia, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder's class gives the same result as branching on viewType, because
        // each type creates exactly one holder class.
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder head = (HeadViewHolder) holder;
            head.shopScoreTv.setText(mContext.getString(R.string.takeout_shop_score, result.getScore()));
            head.commentCountTv.setText(mContext.getString(R.string.takeout_comment_count, result.getCount()));
            return;
        }
        CommectViewHolder row = (CommectViewHolder) holder;
        // The offset skips the head row, so adapter position 1 shows list item 0.
        ShopCommectListResult.CommectBean bean = result.getList().get(position - 1);
        row.nickNameTv.setText(bean.getNickName());
        row.addTimeTv.setText(bean.getAddTime());
        // The score string is turned into a number through MoneyUtils.getBigDecimal, and its float
        // value sets the rating stars.
        row.scoreRb.setRating(MoneyUtils.getBigDecimal(bean.getScore()).floatValue());
        row.contentTv.setText(bean.getContent());
        // The reply line is hidden when there is no reply, so a recycled holder does not keep
        // another review's reply.
        if (TextUtils.isEmpty(bean.getReply())) {
            row.replyTv.setVisibility(View.GONE);
        } else {
            row.replyTv.setVisibility(View.VISIBLE);
            row.replyTv.setText(mContext.getString(R.string.takeout_shop_reply, bean.getReply()));
        }
    }

    @Override
    public int getItemCount() {
        // With 5 reviews the count is 6; with a null list it is 1, the head alone. result itself
        // must be non-null.
        return result.getList() != null ? result.getList().size() + 1 : 1;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.shop_score_tv)
        TextView shopScoreTv;
        @BindView(R.id.comment_count_tv)
        TextView commentCountTv;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class CommectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nick_name_tv)
        TextView nickNameTv;
        @BindView(R.id.add_time_tv)
        TextView addTimeTv;
        @BindView(R.id.score_rb)
        RatingBar scoreRb;
        @BindView(R.id.content_tv)
        TextView contentTv;
        @BindView(R.id.reply_tv)
        TextView replyTv;

        CommectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
