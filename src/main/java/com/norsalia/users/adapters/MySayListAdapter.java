/*
 * Shows a list of posts in a RecyclerView, optionally preceded by one header row announcing new
 * messages, which is present only when the message count in isNewMessageBean parses to a non-zero
 * number. getItemCount, getItemViewType and onBindViewHolder each re-parse that count, so together
 * they agree on whether position 0 is the header and every post shifts down by one.
 * onCreateViewHolder inflates either the header layout or the caller-supplied row layout;
 * onBindViewHolder then fills in text, icons, a picture grid, up to five reply rows built by
 * generateView, and a share card. Taps are forwarded to optional listeners, each checked for null
 * only when the tap happens, so setters may be called before or after binding.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.beans.IsNewMessageBean;
import com.norsalia.users.beans.PictureListBean;
import com.norsalia.users.beans.ReplyListBean;
import com.norsalia.users.beans.SayListBean;
import com.norsalia.users.beans.ShareInfoBean;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ExpandTextView;
import com.norsalia.users.ui.UserInfoClickSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores the caller's post list by reference, so edits to that list are seen on the next bind;
 * RecyclerView only rebinds after one of its notify calls.
 */
public class MySayListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<SayListBean> sayListBeens;
    /**
     * Layout resource id inflated for every post row, so the layout must contain all the ids that
     * MyViewHolder looks up.
     */
    private int src;
    /**
     * Replaced on every post bind; each picture grid keeps its own adapter through setAdapter, so
     * this field only refers to the most recent one.
     */
    private ApprisePicAdapter apprisePicAdapter = null;
    private OnZanClickListener onZanClickListener = null;
    private OnItemClickListener mOnItemClickListener = null;
    private OnCommonClickListener onCommonClickListener = null;
    private OnReplyClickListener onReplyClickListener = null;
    private OnInfoClickListener onInfoClickListener = null;
    private OnShareDetailClick onShareDetailClick = null;
    private OnMessageClickListener onMessageClickListener = null;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder to choose the
     * layout.
     */
    private final int TYPE_MESSAGE = 1;
    private final int TYPE_SAY_LIST = 2;
    /**
     * getItemCount and getItemViewType read this without a null check, so the constructor needs a
     * non-null bean whose message count parses as an integer.
     */
    private IsNewMessageBean isNewMessageBean;

    public MySayListAdapter(Context context, int src, List<SayListBean> sayListBeens, IsNewMessageBean isNewMessageBean) {
        this.context = context;
        this.sayListBeens = sayListBeens;
        this.src = src;
        this.isNewMessageBean = isNewMessageBean;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Integer.valueOf throws NumberFormatException for an empty or non-numeric string, so a
        // malformed count fails layout as soon as RecyclerView asks for view types.
        int newMsgCount = Integer.valueOf(isNewMessageBean.getMessageCount());
        // Example: with count "3", position 0 is the header and positions 1 onward are posts; with
        // count "0", every position is a post.
        if (newMsgCount != 0) {
            if (position == 0) {
                type = TYPE_MESSAGE;
            } else {
                type = TYPE_SAY_LIST;
            }
        } else {
            type = TYPE_SAY_LIST;
        }
        return type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which is then used for image
        // loading, drawables, colours and the reply rows inflated in generateView.
        context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_MESSAGE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_new_message, parent, false);
            itemView.setOnClickListener(this);
            holder = new MessageViewHolder(itemView);
        } else {
            // Post rows use the caller's layout id src rather than a fixed layout.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
            holder = new MyViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            int newMsgCount = Integer.valueOf(isNewMessageBean.getMessageCount());
            //如果有新消息就占位一个位置下标-1
            int index = newMsgCount != 0 ? position - 1 : position;
            // Example: with a count of 2 and three posts, adapter positions 1, 2 and 3 map to list
            // indexes 0, 1 and 2.
            final SayListBean sayListBean = sayListBeens.get(index);
            // An empty avatar path falls back to the app logo, so a recycled holder never keeps
            // the previous post's avatar.
            if (!TextUtils.isEmpty(sayListBean.getHeadPortrait())) {
                Tools.loadImg(context, Tools.getPngUrl(sayListBean.getHeadPortrait()), holder.headIv);
            } else {
                holder.headIv.setImageResource(R.drawable.app_logo);
            }
            holder.nickname.setText(sayListBean.getNickName());
            // Empty content hides the expand toggle as well; for non-empty content the toggle's
            // visibility is left to the callbacks below.
            if (!TextUtils.isEmpty(sayListBean.getContent())) {
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.GONE);
                holder.expandTv.setVisibility(View.GONE);
            }
            // ExpandTextView reports its state through this callback: onExpand shows the 收起 label,
            // onCollapse shows 展开, and onLoss hides the toggle.
            holder.content.setText(sayListBean.getContent(), false, new ExpandTextView.Callback() {
                @Override
                public void onExpand() {
                    holder.expandTv.setVisibility(View.VISIBLE);
                    holder.expandTv.setText("收起");
                }

                @Override
                public void onCollapse() {
                    holder.expandTv.setVisibility(View.VISIBLE);
                    holder.expandTv.setText("展开");
                }

                @Override
                public void onLoss() {
                    holder.expandTv.setVisibility(View.GONE);
                }
            });
            // Toggling passes the negation of the current expand state to setChanged, which flips
            // the text between expanded and collapsed.
            holder.expandTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.content.setChanged(!holder.content.getExpandState());
                }
            });
            holder.levelTv.setText("LV." + sayListBean.getLevel());
            holder.date.setText(sayListBean.getAddTime());
            // likeCount must parse as an integer; a value of 0 or less shows the 赞 placeholder in
            // place of a number.
            if (Integer.valueOf(sayListBean.getLikeCount()) > 0) {
                holder.zan.setText(sayListBean.getLikeCount());
            } else {
                holder.zan.setText("赞");
            }
            Drawable img;
            // equals is called on the bean's value, so isLike, isComment, isOfficial and sex must
            // all be non-null; "1" selects the highlighted icon.
            if (sayListBean.getIsLike().equals("1")) {
                img = ContextCompat.getDrawable(context, R.drawable.zan1);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first or the icon would have zero size.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.zan.setCompoundDrawables(img, null, null, null);
            } else {
                img = ContextCompat.getDrawable(context, R.drawable.zan);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.zan.setCompoundDrawables(img, null, null, null);
            }
            if (sayListBean.getIsComment().equals("1")) {
                img = ContextCompat.getDrawable(context, R.drawable.pl1);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.reply.setCompoundDrawables(img, null, null, null);
            } else {
                img = ContextCompat.getDrawable(context, R.drawable.pl);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.reply.setCompoundDrawables(img, null, null, null);
            }
            // The official badge takes priority over the sex icon, so sex is read only for
            // non-official posts.
            if (sayListBean.getIsOfficial().equals("1")) {//官方
                holder.sexIv.setVisibility(View.VISIBLE);
                holder.sexIv.setImageResource(R.drawable.gf);
            } else {
                if (sayListBean.getSex().equals("1")) {//男
                    holder.sexIv.setVisibility(View.VISIBLE);
                    holder.sexIv.setImageResource(R.drawable.nan);
                } else if (sayListBean.getSex().equals("2")) {//女
                    holder.sexIv.setVisibility(View.VISIBLE);
                    holder.sexIv.setImageResource(R.drawable.nv);
                } else {//未知性别时隐藏图标但保留占位
                    holder.sexIv.setVisibility(View.INVISIBLE);
                }
            }
            // Example: a comment count of "8" shows 8 on the reply button and the link 查看全部8条评论>>;
            // a count of "5" shows 5 with no link, because the link needs more than 5, matching
            // the five-row cap on replies below.
            if (!TextUtils.isEmpty(sayListBean.getCommentCount())) {
                if (Integer.valueOf(sayListBean.getCommentCount()) > 0) {
                    holder.reply.setText(sayListBean.getCommentCount());
                } else {
                    holder.reply.setText("评论");
                }
                if (Integer.parseInt(sayListBean.getCommentCount()) > 5) {
                    holder.viewMore.setVisibility(View.VISIBLE);
                    holder.viewMore.setText("查看全部" + String.valueOf(Integer.parseInt(sayListBean.getCommentCount())) + "条评论>>");
                } else {
                    holder.viewMore.setVisibility(View.GONE);
                }
            } else {
                holder.reply.setText("评论");
                holder.viewMore.setVisibility(View.GONE);
            }
            // The picture field is a comma-separated path list; "a.png,b.png" becomes two
            // PictureListBean entries. split drops trailing empty entries but keeps empty ones in
            // the middle.
            ArrayList<PictureListBean> pictureList = new ArrayList<>();
            if (!TextUtils.isEmpty(sayListBean.getPicture())) {
                List<String> sayImgs = Arrays.asList(sayListBean.getPicture().split(","));

                for (int i = 0; i < sayImgs.size(); i++) {
                    PictureListBean pictureListBean = new PictureListBean();
                    pictureListBean.setPicture(sayImgs.get(i));
                    pictureList.add(pictureListBean);
                }
            }
            // The grid gets min(count, 3) columns: 2 pictures give 2 columns, while 7 give 3
            // columns over 3 rows.
            if (pictureList != null && pictureList.size() > 0) {
                if (pictureList.size() >= 3) {
                    holder.setGridNum(3);
                } else {
                    holder.setGridNum(pictureList.size());
                }
                holder.img_recyclerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.getInstance(context).showMessage("11");
                    }
                });
                // Stores this bind's picture list as the grid view's tag.
                holder.img_recyclerView.setTag(pictureList);
                holder.img_recyclerView.setVisibility(View.VISIBLE);
                // A new picture adapter is built on every bind, so a recycled grid never shows the
                // previous post's pictures.
                apprisePicAdapter = new ApprisePicAdapter(context, R.layout.item_picture, pictureList);
                holder.img_recyclerView.setAdapter(apprisePicAdapter);
            } else {
                // The column count is reset to 1 before the grid is hidden.
                holder.setGridNum(1);
                holder.img_recyclerView.setVisibility(View.GONE);
            }
            // A null or empty reply list hides the reply area; otherwise at most the first five
            // replies are shown, e.g. 7 replies give 5 rows.
            if (sayListBean.getReplyList() != null) {
                List<ReplyListBean> list = sayListBean.getReplyList();
                if (list == null || list.size() == 0) {
                    holder.replyLayout.setVisibility(View.GONE);
                } else {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    int count = 0;
                    if (list.size() <= 5) {
                        count = list.size();
                    } else {
                        count = 5;
                    }
                    // Holders are recycled, so the reply container is cleared before rows are
                    // added; without this, rows from earlier posts would pile up.
                    holder.reply_ll.removeAllViews();
                    for (int i = 0; i < count; i++) {
                        ReplyListBean replyListBean = list.get(i);
                        // index is the position in sayListBeens, not the adapter position;
                        // generateView later uses it to look up the post.
                        View apprise = generateView(holder.reply_ll, replyListBean, index);
                        holder.reply_ll.addView(apprise);
                    }
                }
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }

            // The share card is shown only when the post carries share info, and its logo, title
            // and description come from that object.
            if (sayListBean.getShareInfo() != null) {
                if (sayListBean.getShareInfo() != null) {
                    holder.shop_info_ll.setVisibility(View.VISIBLE);
                    Tools.loadImg(context, Tools.getPngUrl(sayListBean.getShareInfo().getShareLogo()), holder.shopLogo);
                    holder.shop_name.setText(sayListBean.getShareInfo().getShareTitle());
                    holder.shop_desc.setText(sayListBean.getShareInfo().getShareDesc());
                } else {
                    holder.shop_info_ll.setVisibility(View.GONE);
                }
            } else {
                holder.shop_info_ll.setVisibility(View.GONE);
            }
            // Every listener below receives this list index, so with a header row a tap on adapter
            // position 4 reports index 3.
            final int i = index;
            holder.shop_info_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onShareDetailClick != null) {
                        // Passes the post's relId, its share info and its enclosure type string to
                        // the share listener.
                        onShareDetailClick.onShareDetailClick(sayListBean.getRelId(), sayListBean.getShareInfo(), sayListBean.getEnlosureType());
                    }
                }
            });
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onZanClickListener != null) {
                        onZanClickListener.OnZanClick(i, sayListBean);
                    }
                }
            });
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCommonClickListener != null) {
                        onCommonClickListener.OnCommonClick(i, sayListBean);
                    }
                }
            });
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onInfoClickListener != null) {
                        onInfoClickListener.OnInfoClick(sayListBean);
                    }
                }
            });
            holder.nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onInfoClickListener != null) {
                        onInfoClickListener.OnInfoClick(sayListBean);
                    }
                }
            });
            // A tap anywhere else on the row reports the same index and bean as the picture-grid
            // touch handler below.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i, sayListBean);
                    }
                }
            });
            // Item click fires on ACTION_UP, so a scroll that starts on the grid (the list then takes
            // the gesture) opens nothing. Returning false lets the event continue to the picture
            // grid and its children, so scrolling and picture taps still work.
            holder.img_recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(i, sayListBean);
                        }
                    }
                    return false;
                }
            });
            // Tags the row view with its list index.
            holder.itemView.setTag(index);
        } else if (viewHolder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
            if (isNewMessageBean != null) {
                int msgCount = Integer.valueOf(isNewMessageBean.getMessageCount());
                // Counts above 99 are shown as 99+: 150 shows 99+条新消息, while 42 shows 42条新消息.
                if (msgCount > 99) {
                    messageViewHolder.messageTv.setText("99+条新消息");
                } else {
                    messageViewHolder.messageTv.setText(isNewMessageBean.getMessageCount() + "条新消息");
                }
                Tools.loadImg(context, Tools.getPngUrl(isNewMessageBean.getNewsIcon()), messageViewHolder.messageIcon);
            }
            // The header is tappable through messageLayout, and the listener is looked up only
            // when the tap happens.
            messageViewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMessageClickListener != null) {
                        onMessageClickListener.OnMessageClick();
                    }
                }
            });
        }
    }

    /**
     * 生成一条回复的View
     *
     * @param apprise_ll 回复列表容器
     * @param replyBean  回复数据
     * @param position   动态在列表中的下标
     */
    private View generateView(LinearLayout apprise_ll, ReplyListBean replyBean, final int position) {
        // Inflated against the container's layout parameters but not attached; the caller adds the
        // row to the container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_reply, apprise_ll, false);
        TextView apprise = (TextView) view.findViewById(R.id.reply_tv);
        String replyName = replyBean.getReplyName();
        String reply = "回复";
        // The replied-to name ends with a full-width colon, while the plain form below uses an
        // ASCII colon.
        String beReplyName = replyBean.getBeReplyName() + "：";
        String content = replyBean.getContent();
        // LinkMovementMethod routes touches in the text to clickable spans, which is how spans
        // over names can respond to taps.
        apprise.setMovementMethod(LinkMovementMethod.getInstance());
        // Example: with replyName "ab", beReplyName "cd" and content "xyz", the text is ab回复cd：xyz
        // (10 chars); the reply author's span covers 0–2, the replied-to user's span covers 4–7,
        // and the colours are grey over 2–4, teal over 4–7 and grey over 7–10. The literal 2
        // equals reply.length().
        if (!TextUtils.isEmpty(replyBean.getBeReplyName())) {
            String text = replyName + reply + beReplyName + content;
            Spannable spannable = new SpannableString(text);
            // AbsoluteSizeSpan with one argument means 35 pixels, applied to the whole text.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(35);
            spannable.setSpan(sizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UserInfoClickSpan(replyBean.getUserId()), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UserInfoClickSpan(replyBean.getBeReplyUserId()), replyName.length() + reply.length(), replyName.length() + reply.length() + beReplyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_606060)), replyName.length(), replyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_5cc0bd)), replyName.length() + 2, replyName.length() + reply.length() + beReplyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_606060)), replyName.length() + reply.length() + beReplyName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            apprise.setText(spannable);
        } else {
            // Without a replied-to name the row reads name:content; for "ab" and "xyz" that gives
            // "ab:xyz", with the user span over 0–3 including the colon and grey over 3–6.
            replyName = replyBean.getReplyName() + ":";
            String text = replyName + content;
            Spannable spannable = new SpannableString(text);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(35);
            spannable.setSpan(sizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UserInfoClickSpan(replyBean.getUserId()), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_606060)), replyName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            apprise.setText(spannable);
        }
        // position is the list index passed from onBindViewHolder, so sayListBeens.get(position)
        // returns the post this reply belongs to.
        apprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnReplyClickListener() != null) {
                    getOnReplyClickListener().OnReplyClick(position, replyBean, sayListBeens.get(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The listener fields below are read only when a tap happens, so replacing a listener takes
     * effect on the next tap without rebinding.
     */
    public OnMessageClickListener getOnMessageClickListener() {
        return onMessageClickListener;
    }

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    public OnShareDetailClick getOnShareDetailClick() {
        return onShareDetailClick;
    }

    public void setOnShareDetailClick(OnShareDetailClick onShareDetailClick) {
        this.onShareDetailClick = onShareDetailClick;
    }

    /**
     * Item clicks come both from the row view and from lifting a finger on the picture grid.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public OnZanClickListener getOnZanClickListener() {
        return onZanClickListener;
    }

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    public OnCommonClickListener getOnCommonClickListener() {
        return onCommonClickListener;
    }

    public void setOnCommonClickListener(OnCommonClickListener onCommonClickListener) {
        this.onCommonClickListener = onCommonClickListener;
    }

    public OnReplyClickListener getOnReplyClickListener() {
        return onReplyClickListener;
    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    public OnInfoClickListener getOnInfoClickListener() {
        return onInfoClickListener;
    }

    public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener) {
        this.onInfoClickListener = onInfoClickListener;
    }

    @Override
    public int getItemCount() {
        int itemCount;
        // Example: 10 posts with a message count of "4" give 11 items; a count of "0" gives 10.
        int newMsgCount = Integer.valueOf(isNewMessageBean.getMessageCount());
        if (newMsgCount > 0) {
            itemCount = sayListBeens.size() + 1;
        } else {
            itemCount = sayListBeens.size();
        }
        return itemCount;
    }

    /**
     * position is the index in the post list, not the adapter position.
     */
    public interface OnZanClickListener {
        void OnZanClick(int position, SayListBean sayListBean);
    }

    public interface OnInfoClickListener {
        void OnInfoClick(SayListBean sayListBean);
    }

    public interface OnCommonClickListener {
        void OnCommonClick(int position, SayListBean sayListBean);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SayListBean sayListBean);
    }

    /**
     * position is the post's list index, and sayListBean is the post whose reply was tapped.
     */
    public interface OnReplyClickListener {
        void OnReplyClick(int position, ReplyListBean reply, SayListBean sayListBean);
    }

    /**
     * type receives the post's enclosure type string.
     */
    public interface OnShareDetailClick {
        void onShareDetailClick(String relId, ShareInfoBean shareInfo, String type);
    }

    public interface OnMessageClickListener {
        void OnMessageClick();
    }

    /**
     * Looks up the post row's views once per holder, so each bind only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView expandTv;
        private TextView nickname;
        private ExpandTextView content;
        private TextView levelTv;
        private RoundedImageView headIv;
        private TextView date;
        private LinearLayout shop_info_ll;
        private TextView zan;
        private TextView reply;
        private ImageView shopLogo;
        private TextView shop_name;
        private TextView shop_desc;
        private LinearLayout reply_ll;
        private RecyclerView img_recyclerView;
        private ImageView sexIv;
        private LinearLayout replyLayout;
        private TextView viewMore;
        /**
         * Default column count, replaced on every bind through setGridNum.
         */
        private int gridNum = 3;


        /**
         * All ids must exist in the layout src; a missing id leaves its field null, and the first
         * bind that uses it throws.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            expandTv = itemView.findViewById(R.id.expand_tv);
            nickname = itemView.findViewById(R.id.nickname_tv);
            content = itemView.findViewById(R.id.content_tv);
            levelTv = itemView.findViewById(R.id.level_tv);
            headIv = itemView.findViewById(R.id.icon_iv);
            date = itemView.findViewById(R.id.date_tv);
            shop_info_ll = itemView.findViewById(R.id.shop_info_ll);
            shop_name = itemView.findViewById(R.id.shop_name);
            shop_desc = itemView.findViewById(R.id.shop_desc);
            zan = itemView.findViewById(R.id.zan_tv);
            reply = itemView.findViewById(R.id.reply_tv);
            shopLogo = itemView.findViewById(R.id.shop_iv);
            reply_ll = itemView.findViewById(R.id.reply_ll);
            viewMore = itemView.findViewById(R.id.view_more);
            sexIv = itemView.findViewById(R.id.sex_iv);
            replyLayout = itemView.findViewById(R.id.reply_layout);
            img_recyclerView = itemView.findViewById(R.id.img_recyclerView);
        }

        /**
         * Every call installs a new GridLayoutManager, so the column count always follows the
         * picture count of the current bind.
         */
        public void setGridNum(int gridNum) {
            this.gridNum = gridNum;
            init();
        }

        private void init() {
            img_recyclerView.setLayoutManager(new GridLayoutManager(context, gridNum,
                    GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Holds the header row's icon, count text and tappable layout from bbs_new_message.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView messageIcon;
        TextView messageTv;
        LinearLayout messageLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Looks up icon_iv within the header layout, so it does not clash with the same id in
            // post rows.
            messageIcon = itemView.findViewById(R.id.icon_iv);
            messageTv = itemView.findViewById(R.id.new_message_tv);
            messageLayout = itemView.findViewById(R.id.message_layout);
        }
    }
}
