/*
 * Renders a list of reply beans as one styled text line per row, letting the user tap names or the
 * whole row. Each row is inflated from the layout id given at construction, and its reply_tv text
 * view receives a Spannable built in onBindViewHolder. That text is either
 * "replier回复target：content" or "replier:content", with name ranges carrying UserInfoClickSpan and
 * teal colour and the rest in grey. Tapping the row forwards its position and bean to the optional
 * ReplyClickListener.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.ReplyListBean;
import com.norsalia.users.ui.UserInfoClickSpan;

import java.util.List;

public class BbsReplyListAdapter extends RecyclerView.Adapter<BbsReplyListAdapter.MyViewHolder> {

    /**
     * Called with the bound adapter position and that row's bean when a row's text view is tapped.
     */
    public interface ReplyClickListener{
        void onClick(int position, ReplyListBean replyObject);
    }

    /**
     * Stays null until set; the row click handler checks for null and then does nothing.
     */
    private ReplyClickListener replyClickListener = null;

    public ReplyClickListener getReplyClickListener() {
        return replyClickListener;
    }

    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    private Context context;
    private List<ReplyListBean> replyList;
    /**
     * Layout resource id inflated for every row; the layout must contain a view with id reply_tv.
     */
    private int src;

    public BbsReplyListAdapter(Context context,int src, List<ReplyListBean> list) {
        this.context = context;
        this.replyList = list;
        this.src = src;
    }


    @Override
    public BbsReplyListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, and the colour lookups during
        // binding use it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(BbsReplyListAdapter.MyViewHolder holder, final int position) {
        String replyName = replyList.get(position).getReplyName();
        String reply = "回复";
        String beReplyName = replyList.get(position).getBeReplyName() + "：";
        String content = replyList.get(position).getContent();
        // LinkMovementMethod lets the UserInfoClickSpan ranges receive taps.
        holder.reply_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Tests the raw target name, before the "：" suffix is added; null or empty takes the
        // two-part "name:content" form.
        if (!TextUtils.isEmpty(replyList.get(position).getBeReplyName())) {
            String text = replyName + reply + beReplyName + content;
            Spannable spannable = new SpannableString(text);
            // The one-argument AbsoluteSizeSpan treats 35 as pixels, not dip.
            spannable.setSpan(new AbsoluteSizeSpan(35), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UserInfoClickSpan(replyList.get(position).getUserId()), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For replier "Ann" (3 chars), reply word (2) and target "Bo：" (3), the target span
            // covers 5 to 8, so it includes the full-width colon.
            spannable.setSpan(new UserInfoClickSpan(replyList.get(position).getBeReplyUserId()), replyName.length() + reply.length(), replyName.length() + reply.length() + beReplyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_5cc0bd)), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The 2 is the length of the reply word, so this grey range covers only that word, 3
            // to 5 in the example.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_606060)), replyName.length(), replyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_5cc0bd)), replyName.length() + 2, replyName.length() + reply.length() + beReplyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Content starts after the replier, reply word and target; in the example it is grey
            // from 8 to the end.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_606060)), replyName.length() + reply.length() + beReplyName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reply_tv.setText(spannable);
        } else {
            // The colon is appended to the name itself, so the clickable and teal ranges include
            // it.
            replyName = replyList.get(position).getReplyName() + ":";
            String text = replyName  + content;
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new AbsoluteSizeSpan(35), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UserInfoClickSpan(replyList.get(position).getUserId()), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_5cc0bd)), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_606060)), replyName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reply_tv.setText(spannable);
        }

        holder.reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getReplyClickListener()!=null){
                    // Uses the position captured when this row was bound to look up the bean.
                    getReplyClickListener().onClick(position,replyList.get(position));
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView reply_tv;

        private MyViewHolder(View itemView) {
            super(itemView);
            reply_tv = itemView.findViewById(R.id.reply_tv);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return replyList != null ? replyList.size() : 0;
    }
}
