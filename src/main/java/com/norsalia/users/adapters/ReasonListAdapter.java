/*
 * Shows reasons as a single-choice list: each row shows a reason's text and one of two icons,
 * chosen by whether the item's state field is 1. Tapping a row sets the state of every item in the
 * shared list so that only the tapped one is 1, redraws all rows, then passes that reason's id to
 * the registered listener. The caller reads the current choice back through getReasons, because
 * the selection lives in the items themselves.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.CustomerServiceResultBean;

import java.util.List;

public class ReasonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInfalter;
    /**
     * Held by reference, not copied, so state changes made on a tap are seen by whoever passed the
     * list in.
     */
    List<CustomerServiceResultBean.Result.ResultList> reasons;
    private OnItemOrderClickListener onItemOrderClickListener;

    public ReasonListAdapter(Context context, List<CustomerServiceResultBean.Result.ResultList> reasons) {
        this.mContext = context;
        mInfalter = LayoutInflater.from(mContext);
        this.reasons = reasons;
    }

    public List<CustomerServiceResultBean.Result.ResultList> getReasons() {
        return reasons;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(mInfalter.inflate(R.layout.item_reason_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReasonViewHolder) {
            final ReasonViewHolder reasonHolder = (ReasonViewHolder) holder;
            final CustomerServiceResultBean.Result.ResultList reasonItemBean = reasons.get(position);
            reasonHolder.tv_Reason.setText(reasonItemBean.reason);
            // Any state other than 1, including the 0 written when another row is tapped, gets the
            // second icon.
            if(reasonItemBean.state == 1){
                reasonHolder.Img.setImageResource(R.drawable.zfcg);
            }else{
                reasonHolder.Img.setImageResource(R.drawable.wxzq);
            }
            reasonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every item first means exactly one item has state 1 after a tap. A
                    // full notifyDataSetChanged is used because the previously chosen row may be
                    // anywhere in the list.
                    for (CustomerServiceResultBean.Result.ResultList item: reasons) {
                        item.state = 0;
                    }
                    reasonItemBean.state = 1;
                    notifyDataSetChanged();
                    // The listener is optional; with none set, a tap still changes the selection.
                    if (getOnItemOrderClickListener() != null) {
                        getOnItemOrderClickListener().onClick(reasonItemBean.reasonId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return reasons!=null?reasons.size():0;
    }
    class ReasonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_reason)
        TextView tv_Reason;
        @BindView(R.id.img)
        ImageView Img;
        ReasonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public interface OnItemOrderClickListener {
        void onClick(String orderId);
    }

    public OnItemOrderClickListener getOnItemOrderClickListener() {
        return onItemOrderClickListener;
    }

    public void setOnItemOrderClickListener(OnItemOrderClickListener onItemOrderClickListener) {
        this.onItemOrderClickListener = onItemOrderClickListener;
    }
}
