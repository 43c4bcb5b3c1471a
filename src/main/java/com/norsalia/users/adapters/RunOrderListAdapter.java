/*
 * Backs the run-order list. Each row shows an order's time, addresses, price and distance, and the
 * order's status string decides the label, whether the action button appears, and how the send and
 * receive areas are coloured. A status of "1" starts a countdown of the 15 minutes allowed for
 * payment after submission; when it runs out, or is already over at bind time, the item's status
 * is rewritten to "10" and the row is drawn as cancelled. Taps on the row, taps on the action
 * button and long presses go to separate optional listeners along with the order's identifiers.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.RunOrderListReslutBean;
import com.norsalia.users.ui.CountTimerTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RunOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInfalter;
    /**
     * The caller's own list, changed in place by loadMore, removepos and delItem. Rows read it by
     * position at bind time, so each change must be followed by a notify call.
     */
    private List<RunOrderListReslutBean.Result.ResultList> mTOrderItemBeen;
    private OnItemOrderClickListener onItemOrderClickListener;
    public int orderstate = 0;
    private CustomerServiceClickListener customerServiceClickListener;
    private OnLongClickListener onLongClickListener;
    private FinishListner finishListner;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
     * obj1.equals decides.
     */
    public boolean equals(Object obj1, Object obj2) {
        return obj1==null?obj2==null:obj1.equals(obj2);
    }

    public RunOrderListAdapter(Context context, List<RunOrderListReslutBean.Result.ResultList> orderList) {
        this.mContext = context;
        mInfalter = LayoutInflater.from(mContext);
        mTOrderItemBeen = orderList;
    }

    public List<RunOrderListReslutBean.Result.ResultList> getmTOrderItemBeen() {
        return mTOrderItemBeen;
    }


    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    /**
     * Appends in order and then refreshes every row. tempBeen must not be null; an empty list only
     * triggers the refresh.
     */
    public void loadMore(List<RunOrderListReslutBean.Result.ResultList> tempBeen) {
        for (RunOrderListReslutBean.Result.ResultList tOrderItemBean : tempBeen) {
            mTOrderItemBeen.add(tOrderItemBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes without telling the RecyclerView, so the caller must send the matching notify call
     * before the next layout pass.
     */
    public void removepos(int pos) {
        mTOrderItemBeen.remove(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TOrderListViewHolder(mInfalter.inflate(R.layout.item_run_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TOrderListViewHolder) {
            final TOrderListViewHolder tOrderListViewHolder = (TOrderListViewHolder) holder;
            final RunOrderListReslutBean.Result.ResultList tOrderItemBean = mTOrderItemBeen.get(position);

            tOrderListViewHolder.Tv_time.setText(tOrderItemBean.statusTime);
            tOrderListViewHolder.Text_delivery_address.setText(tOrderItemBean.sendAddress);
            tOrderListViewHolder.Text_receive_address.setText(tOrderItemBean.rcvAddress);//收货地址
            tOrderListViewHolder.Tv_price.setText("¥" + tOrderItemBean.dealMoney);
            tOrderListViewHolder.Tv_distance.setText("(" + tOrderItemBean.distance + "公里)");
            // A recycled row loses the last order's countdown, colours and backgrounds.
            tOrderListViewHolder.tv_Pay.cancel();
            tOrderListViewHolder.tv_Pay.setTextColor(tOrderListViewHolder.payTextColors);
            tOrderListViewHolder.rel_Pay.setBackground(tOrderListViewHolder.payBackground);
            tOrderListViewHolder.Rel_send.setBackground(tOrderListViewHolder.sendBackground);
            tOrderListViewHolder.Rel_rec.setBackground(tOrderListViewHolder.recBackground);
            if ("1".equals(tOrderItemBean.orderStatus)) {//待付款
                tOrderListViewHolder.tv_State.setText("待付款");
                tOrderListViewHolder.rel_Pay.setVisibility(View.VISIBLE);
                // An empty result means the submit time could not be parsed or the 15-minute
                // window has passed.
                String time = CountDown(tOrderItemBean.submitOrderTime);
                Log.i("test2", "time=" + time);
                if (!TextUtils.isEmpty(time)) {
                    // The remaining time in milliseconds, as produced by CountDown, is handed to
                    // the countdown view.
                    tOrderListViewHolder.tv_Pay.setTimes(Long.parseLong(time));
                    tOrderListViewHolder.tv_Pay.setCountDownListener(new CountTimerTextView.CountDownListener() {
                        @Override
                        public void tick(int min, int second) {
                            // Pads each part to two digits, so min 4 and second 7 show as 去付款
                            // 04:07.
                            String minString = "";
                            String secondString = "";
                            if (min < 10) {
                                minString = "0" + min;
                            } else {
                                minString = String.valueOf(min);
                            }

                            if (second < 10) {
                                secondString = "0" + second;
                            } else {
                                secondString = String.valueOf(second);
                            }
                            tOrderListViewHolder.tv_Pay.setText("去付款 " + minString + ":" + secondString);
                        }

                        @Override
                        public void stopTick() {
                            // Changing the bean, not only the view, keeps the row cancelled on
                            // later rebinds. The full refresh then redraws it through the "10"
                            // branch below.
                            tOrderItemBean.orderStatus = "10";
                            notifyDataSetChanged();
                        }
                    });
                    tOrderListViewHolder.tv_Pay.start();
                } else {
                    // The payment window is over: the row is drawn as cancelled, as when a countdown ends.
                    tOrderItemBean.orderStatus = "10";
                }

            }

            // The status checks are separate ifs, not an else chain, so their order matters: a "1"
            // row turned into "10" above is handled by the cancelled check further down in the
            // same pass.
            if ("21".equals(tOrderItemBean.orderStatus)) {//待接单
                tOrderListViewHolder.tv_State.setText("待接单");
                tOrderListViewHolder.rel_Pay.setVisibility(View.GONE);
            }
            if ("23".equals(tOrderItemBean.orderStatus)) {//待送达
                tOrderListViewHolder.tv_State.setText("待送达");
                tOrderListViewHolder.rel_Pay.setVisibility(View.GONE);
                tOrderListViewHolder.Rel_send.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_64d388));
            }
            if ("22".equals(tOrderItemBean.orderStatus)) {//待取货
                tOrderListViewHolder.tv_State.setText("待取货");
                tOrderListViewHolder.rel_Pay.setVisibility(View.GONE);
            }
            // The else branch resets the label colour for every other status. Only "3" uses the
            // red label, and a recycled row may still carry it.
            if ("3".equals(tOrderItemBean.orderStatus)) {//已申请退款
                tOrderListViewHolder.tv_State.setText("已申请退款");
                tOrderListViewHolder.tv_State.setTextColor(mContext.getResources().getColor(R.color.color_ff2422));
                tOrderListViewHolder.tv_Pay.setText("退款详情");
                tOrderListViewHolder.tv_Pay.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tOrderListViewHolder.rel_Pay.setVisibility(View.VISIBLE);
                tOrderListViewHolder.rel_Pay.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_e0e0e0));
                tOrderListViewHolder.Rel_send.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_64d388));
            } else {
                tOrderListViewHolder.tv_State.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            // Statuses "7" and "8" are drawn the same way: completed, with an after-sales button
            // and both address areas coloured.
            if ("7".equals(tOrderItemBean.orderStatus) || "8".equals(tOrderItemBean.orderStatus)) {
                if ("8".equals(tOrderItemBean.orderStatus)) {
                }
                tOrderListViewHolder.tv_State.setText("已完成");
                tOrderListViewHolder.tv_Pay.setText("售后详情");
                tOrderListViewHolder.tv_Pay.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tOrderListViewHolder.rel_Pay.setVisibility(View.VISIBLE);
                tOrderListViewHolder.rel_Pay.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_e0e0e0));
                tOrderListViewHolder.Rel_send.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_64d388));
                tOrderListViewHolder.Rel_rec.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_6299ff));
            }
            if ("6".equals(tOrderItemBean.orderStatus)) {
                tOrderListViewHolder.tv_State.setText("已完成");
                tOrderListViewHolder.rel_Pay.setVisibility(View.GONE);
                tOrderListViewHolder.Rel_send.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_64d388));
                tOrderListViewHolder.Rel_rec.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_6299ff));
            }
            if ("10".equals(tOrderItemBean.orderStatus)) {
                tOrderListViewHolder.tv_State.setText("已取消");
                tOrderListViewHolder.rel_Pay.setVisibility(View.GONE);
                tOrderListViewHolder.Rel_send.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_b4b4b4));
                tOrderListViewHolder.Rel_rec.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_b4b4b4));
            }

            // For "4", the label depends on refundStatus. A refundStatus of "3" shows the amount,
            // so refundAmount 12.5 gives 已退款12.5元; any other value shows 退款中.
            if ("4".equals(tOrderItemBean.orderStatus)) {//退款
                tOrderListViewHolder.rel_Pay.setVisibility(View.GONE);
                if ("3".equals(tOrderItemBean.refundStatus)) {
                    tOrderListViewHolder.tv_State.setText("已退款" + tOrderItemBean.refundAmount + "元");
                } else {
                    tOrderListViewHolder.rel_Pay.setVisibility(View.GONE);
                    tOrderListViewHolder.tv_State.setText("退款中");
                }
            }

            // The same button means pay, refund details or after-sales depending on the status.
            // The listener therefore receives the status along with the order id and number, and
            // decides what to do.
            tOrderListViewHolder.rel_Pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("test2", "setOnClickListener");
                    if (getCustomerServiceClickListener() != null) {
                        getCustomerServiceClickListener().onClick(tOrderItemBean.orderStatus, tOrderItemBean.orderId,tOrderItemBean.orderNo);
                    }

                }
            });

            // A tap elsewhere on the row reports only the order id.
            tOrderListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemOrderClickListener() != null) {
                        getOnItemOrderClickListener().onClick(tOrderItemBean.orderId);
                    }

                }
            });
            //长按
            onlongclick(tOrderListViewHolder.itemView, position, tOrderItemBean.orderId, tOrderItemBean.orderStatus,tOrderItemBean.refundStatus);

        }
    }


    /**
     * Sets the long-press handler for a row. Its values are captured at bind time, which is why
     * delItem rebinds the shifted rows after a removal.
     */
    public void onlongclick(View targetView, final int position, final String orderId, final String orderStatus, final String refundStatus) {
        targetView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getOnLongClickListener() != null) {
                    getOnLongClickListener().onLongClick(position, orderId, orderStatus,refundStatus);
                }
                // Returning true consumes the long press, so the row's tap listener does not also
                // fire when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Pads single-digit minutes and seconds to two digits, so 3 and 45 give 去支付03:45, then resets
     * orderstate to 0.
     */
    public void settextdata(int mMin, int mSecond, TextView textView) {
        String minString = "" + mMin;
        String secondString = "" + mSecond;
        if (("" + mMin).length() == 1) {
            minString = "0" + mMin;
        }
        if (("" + mSecond).length() == 1) {
            secondString = "0" + mSecond;
        }

        textView.setText("去支付" + minString + ":" + secondString);
        setOrderstate(0);

    }


    /**
     * Computes the payment time left as submit time plus 15 minutes, minus now. Both the deadline
     * and now pass through the yyyy-MM-dd HH:mm:ss format, which drops milliseconds, so the result
     * counts whole seconds expressed in milliseconds. Example: submitted 10:00:00, now 10:05:30.7,
     * deadline 10:15:00, result "570000". A difference of zero or less gives an empty string. Any
     * parse failure, including a null or differently formatted submitTime, is swallowed by the
     * catch and also gives an empty string.
     */
    public String CountDown(String submitTime) {
        String remaining = "";
        long count = 15 * 60 * 1000;
        // These formats use the device's default time zone, so submitTime is read as local time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d2 = df1.parse(submitTime);
            long submitMillis = d2.getTime();
            long longtime = submitMillis + count;

            Date submittimeaddtime = longToDate(longtime, "yyyy-MM-dd HH:mm:ss");
            Date d1 = df1.parse(str);
            long diff = submittimeaddtime.getTime() - d1.getTime();

            if (diff > 0) {
                remaining = "" + diff;
            } else {
                remaining = "";
            }
        } catch (Exception e) {

        }
        return remaining;

    }


    /**
     * Turns milliseconds into text in formatType, going through longToDate and so at that format's
     * precision.
     */
    public String longToString(long currentTime, String formatType)
            throws ParseException {
        Date date = longToDate(currentTime, formatType); // long类型转成Date类型
        String strTime = dateToString(date, formatType); // date类型转成String
        return strTime;
    }


    /**
     * Cuts the instant down to the precision of formatType by formatting and re-parsing it; with
     * yyyy-MM-dd HH:mm:ss, 12:00:05.900 becomes 12:00:05.000.
     */
    public Date longToDate(long currentTime, String formatType)
            throws ParseException {
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
        Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
        return date;
    }

    /**
     * 解析日期字符串
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // A new formatter is built on each call, because SimpleDateFormat instances keep parsing
        // state and must not be shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }


    public static String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mTOrderItemBeen != null ? mTOrderItemBeen.size() : 0;
    }


    /**
     * Holder for one order row; ButterKnife fills its view fields from the row layout.
     */
    class TOrderListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView Tv_time;

        @BindView(R.id.text_delivery_address)
        TextView Text_delivery_address;
        @BindView(R.id.text_receive_address)
        TextView Text_receive_address;

        @BindView(R.id.tv_price)
        TextView Tv_price;
        @BindView(R.id.tv_state)
        TextView tv_State;
        @BindView(R.id.tv_distance)
        TextView Tv_distance;
        @BindView(R.id.rel_pay)
        RelativeLayout rel_Pay;
        @BindView(R.id.rel_send)
        RelativeLayout Rel_send;
        @BindView(R.id.rel_rec)
        RelativeLayout Rel_rec;
        @BindView(R.id.tv_pay)
        CountTimerTextView tv_Pay;
        @BindView(R.id.lin_item)
        LinearLayout lin_Item;
        @BindView(R.id.lin_top)
        LinearLayout lin_Top;
        Drawable payBackground;
        Drawable sendBackground;
        Drawable recBackground;
        ColorStateList payTextColors;

        TOrderListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The layout's own backgrounds and pay text colours are saved once, after binding, so
            // each bind can restore them before applying status colours. Reading them before
            // ButterKnife.bind would find null views.
            payBackground = rel_Pay.getBackground();
            sendBackground = Rel_send.getBackground();
            recBackground = Rel_rec.getBackground();
            payTextColors = tv_Pay.getTextColors();
        }
    }

    public FinishListner getFinishListner() {
        return finishListner;
    }

    public void setFinishListner(FinishListner finishListner) {
        this.finishListner = finishListner;
    }

    /**
     * 长按
     */

    public interface OnLongClickListener {
        void onLongClick(int position, String orderId, String orderStatus,String refundStatus);
    }

    public OnLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * 申请售后
     */
    public interface CustomerServiceClickListener {
        void onClick(String orderStatus, String orderId,String ordernno);
    }

    public CustomerServiceClickListener getCustomerServiceClickListener() {
        return customerServiceClickListener;
    }

    public void setCustomerServiceClickListener(CustomerServiceClickListener customerServiceClickListener) {
        this.customerServiceClickListener = customerServiceClickListener;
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

    /**
     * 删除当前Item条目
     *
     * @param delPos 删除Item的下标
     */
    public void delItem(int delPos) {
        // delPos must lie in 0..size-1, or remove throws. Removal shifts later items up:
        // notifyItemRemoved animates the gap, and notifyItemRangeChanged rebinds the shifted rows
        // so their captured positions match the list again.
        mTOrderItemBeen.remove(delPos);
        this.notifyItemRemoved(delPos);//通知演示删除动画
        //通知数据与界面重新绑定
        this.notifyItemRangeChanged(delPos, mTOrderItemBeen.size());
    }

    /**
     * Same count as getItemCount, with 0 for a null list.
     */
    public int getSize() {
        return mTOrderItemBeen != null ? mTOrderItemBeen.size() : 0;
    }

    public interface FinishListner {
        void finishActivity();
    }
}
