/*
 * Shows the shop's goods categories, one row per SimpleTypeBean. The chosen row is drawn on white
 * and the others on color_ededed, and a count badge appears when a category's count is above zero.
 * Tapping a row moves the highlight through chooseType and then calls OnTypeClickListener.
 * chooseType is public, so the owner can also move the highlight without a tap.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.SimpleTypeBean;

import java.util.List;

/**
 * 店铺商品的分类列表：选中的一行为白底，分类在购物车中有商品时显示份数
 */
public class ShopLeftRecyclerAdapter extends RecyclerView.Adapter<ShopLeftRecyclerAdapter.TypeViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SimpleTypeBean> types;
    /**
     * This is the index of the highlighted row, starting at the first row. It is not
     * range-checked; an index past the end leaves no row highlighted.
     */
    private int chosen = 0;
    private OnTypeClickListener onTypeClickListener;

    public ShopLeftRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * No notify is sent here, so the caller must refresh the adapter after setting the types.
     */
    public void setTypes(List<SimpleTypeBean> types) {
        this.types = types;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    /**
     * Every row is rebound, because both the old and the new highlighted rows change background.
     */
    public void chooseType(int sectionIndex) {
        chosen = sectionIndex;
        notifyDataSetChanged();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(mInflater.inflate(R.layout.item_shop_left_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, final int position) {
        SimpleTypeBean type = types.get(position);
        holder.typeNameTv.setText(type.getTypeName());
        holder.itemView.setBackgroundColor(position == chosen
                ? ContextCompat.getColor(mContext, R.color.white) : ContextCompat.getColor(mContext, R.color.color_ededed));
        if (type.getCount() > 0) {
            holder.typeCountTv.setVisibility(View.VISIBLE);
            holder.typeCountTv.setText(String.valueOf(type.getCount()));
        } else {
            // INVISIBLE keeps the badge's space in the row layout when a category is empty.
            holder.typeCountTv.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before the listener runs, so the listener sees the tapped
                // row already chosen. The index passed is the position captured at bind.
                chooseType(position);
                if (onTypeClickListener != null) {
                    onTypeClickListener.onTypeClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types != null ? types.size() : 0;
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_name_tv)
        TextView typeNameTv;
        @BindView(R.id.type_count_tv)
        TextView typeCountTv;

        TypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnTypeClickListener {
        void onTypeClick(View v, int position);
    }
}
