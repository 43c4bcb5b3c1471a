/*
 * Shows the discount activities of a checked order, one row per ActivityBean, each with the
 * activity name and the amount it takes off. The adapter keeps the list reference passed to its
 * constructor and reads it by position on each bind. Changes made to that list later appear only
 * after the owner calls one of the adapter's notify methods.
 */
package com.norsalia.users.adapters;

import android.content.Context;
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
 * 提交订单页的优惠活动行：活动名与减免金额
 */
public class CommitOrderActivityListAdapter extends RecyclerView.Adapter<CommitOrderActivityListAdapter.ActivityViewHolder> {

    private LayoutInflater mInflater;
    private List<CheckOrderResult.ActivityBean> activities;

    public CommitOrderActivityListAdapter(Context context, List<CheckOrderResult.ActivityBean> activities) {
        mInflater = LayoutInflater.from(context);
        this.activities = activities;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.item_commit_order_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        CheckOrderResult.ActivityBean bean = activities.get(position);
        holder.activityNameTv.setText(bean.getName());
        // A minus sign goes before the amount MoneyUtils formats with its currency symbol, so the
        // row reads as a deduction from the order total rather than a charge.
        holder.activityPriceTv.setText("-" + MoneyUtils.formatMoneyWithSymbol(bean.getPrice()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before the order data
        // has arrived.
        return activities != null ? activities.size() : 0;
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_name_tv)
        TextView activityNameTv;
        @BindView(R.id.activity_price_tv)
        TextView activityPriceTv;

        ActivityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
