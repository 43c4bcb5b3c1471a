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
import com.norsalia.users.beans.TSearchResultBean;

import java.util.List;

/**
 * 口碑商家搜索结果：店名与地址；点击交给 OnItemClickListener
 */
public class TSearchShopAdapter extends RecyclerView.Adapter<TSearchShopAdapter.ShopViewHolder> {
    private LayoutInflater mInflater;
    private List<TSearchResultBean.TSearchShopBean> list;
    private OnItemClickListener onItemClickListener;

    public TSearchShopAdapter(Context context, List<TSearchResultBean.TSearchShopBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(mInflater.inflate(R.layout.item_tsearch_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, int position) {
        TSearchResultBean.TSearchShopBean bean = list.get(position);
        holder.shopNameTv.setText(bean.getShopName());
        holder.shopAddressTv.setText(bean.getShopAddress());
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
        return list != null ? list.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ShopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_shop_name_tv)
        TextView shopNameTv;
        @BindView(R.id.search_shop_address_tv)
        TextView shopAddressTv;

        ShopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
