/*
 * Lists the pricing tiers of a run order, one row per string of the form "distance,price". A
 * string that contains "-" anywhere is shown as a per-kilometre charge beyond that distance. Any
 * other string is shown as a flat charge up to and including that distance.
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

import java.util.List;

public class RunPriceInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInfalter;
    private List<String> arr;

    public RunPriceInfoAdapter(Context context, List<String> arr) {
        this.mContext = context;
        mInfalter = LayoutInflater.from(mContext);
        this.arr = arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RunPriceInfoAdapter.PriceViewHolder(mInfalter.inflate(R.layout.item_price_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RunPriceInfoAdapter.PriceViewHolder) {
            final RunPriceInfoAdapter.PriceViewHolder priceHolder = (RunPriceInfoAdapter.PriceViewHolder) holder;
            final String result = this.arr.get(position);
            // The local arr hides the field, which is why the field is read through this.arr
            // above. Each entry needs at least one comma, or arr[1] throws; text after a second
            // comma is ignored. Example: "3,8" shows 3公里及以内 and 收费8元.
            String [] arr = result.split(",");
            // The dash test looks at the whole string and the dash is not stripped, so it is shown
            // inside whichever part contains it.
            if(result.indexOf("-")!= -1){
                priceHolder.Tv_distance.setText(arr[0] + "公里的超出部分");
                priceHolder.Tv_price.setText("每公里+" + arr[1] + "元");
            }else{
                priceHolder.Tv_distance.setText(arr[0] + "公里及以内");
                priceHolder.Tv_price.setText("收费" + arr[1] + "元");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return arr!=null?arr.size():0;
    }


    class PriceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_price)
        TextView Tv_price;
        @BindView(R.id.tv_distance)
        TextView Tv_distance;

        PriceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
