/*
 * RecyclerView adapter for shop reviews. It keeps the caller's list, inflates the row layout the
 * caller chooses, and lets ButterKnife bind the five review views in each holder. Each bind fills
 * in the name, score, time and text, loads the head picture when one is present, and attaches a
 * click listener that forwards to an optional OnItemClickListener.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.UserAppriseBean;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;

/**
 * 口碑商家的评价列表（行布局由调用方传入，须含 item_user_apprise 的控件）
 */
public class AppriseRecyclerAdapter extends RecyclerView.Adapter<AppriseRecyclerAdapter.AppriseViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private int layoutRes;
    private ArrayList<UserAppriseBean> list;
    private OnItemClickListener onItemClickListener;

    public AppriseRecyclerAdapter(Context context, int layoutRes, ArrayList<UserAppriseBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        // The list is stored, not copied, so the caller's changes show up on the next bind, and
        // getItemCount reads it directly.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AppriseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppriseViewHolder(mInflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppriseViewHolder holder, int position) {
        UserAppriseBean bean = list.get(position);
        holder.nameTv.setText(bean.getUserName());
        // The score gets the "分" suffix, so a score of 4 shows as "4分".
        holder.scoreTv.setText(bean.getScore() + "分");
        holder.timeTv.setText(bean.getCreateTime());
        holder.contentTv.setText(bean.getContent());
        // With no head URL, no load starts and the image view keeps its current content.
        if (!TextUtils.isEmpty(bean.getHeadPortrait())) {
            Tools.loadImg(mContext, Tools.getPngUrl(bean.getHeadPortrait()), holder.headIv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after binding still applies.
                // With no listener set, clicks do nothing.
                if (onItemClickListener != null) {
                    // getAdapterPosition() gives the row's position at click time rather than the
                    // one it was bound with. It can be RecyclerView.NO_POSITION while the adapter
                    // is being updated.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class AppriseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.apprise_head_iv)
        ImageView headIv;
        @BindView(R.id.apprise_name_tv)
        TextView nameTv;
        @BindView(R.id.apprise_score_tv)
        TextView scoreTv;
        @BindView(R.id.apprise_time_tv)
        TextView timeTv;
        @BindView(R.id.apprise_content_tv)
        TextView contentTv;

        AppriseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
