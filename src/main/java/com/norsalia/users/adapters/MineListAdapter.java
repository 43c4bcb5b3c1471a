/*
 * Binds each String[] row to the title, description and time views, in that order. Any view whose
 * text is missing or empty is hidden. Row clicks pass the clicked view and the row's current
 * adapter position to OnItemClickListener, but only when a listener has been set.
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

import java.util.List;

/**
 * 我的页面各列表（地址、消息、收藏、评价）共用：每行是 {标题, 描述, 时间}，空的一项不显示。
 */
public class MineListAdapter extends RecyclerView.Adapter<MineListAdapter.RowViewHolder> {
    private LayoutInflater mInflater;
    private List<String[]> rows;
    private OnItemClickListener onItemClickListener;

    public MineListAdapter(Context context, List<String[]> rows) {
        mInflater = LayoutInflater.from(context);
        this.rows = rows;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(mInflater.inflate(R.layout.item_mine_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, int position) {
        String[] row = rows.get(position);
        TextView[] views = {holder.titleTv, holder.descTv, holder.timeTv};
        for (int i = 0; i < views.length; i++) {
            // An array shorter than three leaves the remaining views null and hidden; for example,
            // {"a", "b"} hides the time view. Entries after the third are ignored.
            String text = i < row.length ? row[i] : null;
            views[i].setText(text);
            views[i].setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is taken at click time, so it stays correct after rows above
                    // have been inserted or removed without a rebind.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because its size is read directly.
        return rows.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.time_tv)
        TextView timeTv;

        RowViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
