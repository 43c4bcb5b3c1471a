/*
 * Binds a list of ServiceBean records to RecyclerView rows in a three-column grid. Each row shows
 * the service name and, when the bean has an icon key, an image that Tools loads from the URL
 * built for that key. The adapter keeps the caller's list, so changes to that list show only after
 * the caller calls the adapter's notify methods.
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
import com.norsalia.users.beans.ServiceBean;
import com.norsalia.users.tools.Tools;

import java.util.List;

/**
 * 口碑商家的服务（三列网格）：图标与名称
 */
public class ShopServiceAdapter extends RecyclerView.Adapter<ShopServiceAdapter.ServiceViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the caller's list itself, not a copy. getItemCount reads its size on every call, so
     * a null list throws there.
     */
    private List<ServiceBean> list;

    public ShopServiceAdapter(Context context, List<ServiceBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params are resolved against it.
        return new ServiceViewHolder(mInflater.inflate(R.layout.item_shop_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        ServiceBean bean = list.get(position);
        holder.serviceNameTv.setText(bean.getServiceName());
        // The image load is skipped for a null or empty icon key.
        if (!TextUtils.isEmpty(bean.getServiceIcon())) {
            // Tools.getPngUrl turns the stored key into the address that Tools.loadImg fetches
            // into the row's ImageView.
            Tools.loadImg(mContext, Tools.getPngUrl(bean.getServiceIcon()), holder.serviceIv);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.service_iv)
        ImageView serviceIv;
        @BindView(R.id.service_name_tv)
        TextView serviceNameTv;

        ServiceViewHolder(View view) {
            super(view);
            // ButterKnife fills serviceIv and serviceNameTv from the row by their ids. This must
            // happen before onBindViewHolder touches them.
            ButterKnife.bind(this, view);
        }
    }
}
