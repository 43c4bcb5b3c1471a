/*
 * A two-column picker: a day list, and the time list for the chosen day, both rebuilt in code.
 * chosenDay is the only selection state; a day click updates it and redraws both columns, because
 * showDays ends by calling showTimes. A time click dismisses the dialog and reports that day's
 * fields and the chosen time. The freight text shown on every time row comes from the constructor.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.SendTimeListResult;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.Tools;

import java.util.List;

/**
 * 选择送达时间：左边为日期，右边为所选日期的时间（isfastest 为 "1" 的是“尽快送达”）；点一个时间即选定并关闭。
 */
public class SendTimeListDialog extends Dialog {

    private SendTimeListResult dayAndTime;
    private String freight;
    private LinearLayout dayLl;
    private LinearLayout timeLl;
    /**
     * Index into dayAndTime.getList(); it starts at 0, so the first day is selected when the
     * dialog opens.
     */
    private int chosenDay;
    private OnSelectedListener listener;

    public SendTimeListDialog(Context context, SendTimeListResult dayAndTime, String freight) {
        super(context, R.style.ActionSheetDialogStyle);
        this.dayAndTime = dayAndTime;
        this.freight = freight;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_time, null);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dayLl = view.findViewById(R.id.day_ll);
        timeLl = view.findViewById(R.id.time_ll);
        showDays();
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private TextView row(String text, boolean chosen) {
        TextView tv = new TextView(getContext());
        int pad = Tools.dp2px(getContext(), 12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(getContext(), chosen ? R.color.color_34AEFF : R.color.color_333333));
        return tv;
    }

    private void showDays() {
        // The column is cleared first, because showDays runs again on every day click.
        dayLl.removeAllViews();
        List<SendTimeListResult.DayBean> days = dayAndTime.getList();
        for (int i = 0; i < days.size(); i++) {
            final int index = i;
            SendTimeListResult.DayBean day = days.get(i);
            // Label is the day followed by the week in full-width brackets; the chosen day's text
            // is coloured by row.
            TextView tv = row(String.format("%s（%s）", day.getDay(), day.getWeek()), i == chosenDay);
            // The chosen day gets a white background and the others a grey one, so it joins
            // visually with the time column.
            tv.setBackgroundColor(ContextCompat.getColor(getContext(), i == chosenDay ? R.color.white : R.color.color_ededed));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenDay = index;
                    // Redraws both columns, so the highlight and the time list follow the new
                    // choice.
                    showDays();
                }
            });
            dayLl.addView(tv);
        }
        // With an empty day list no time column is built, and get(chosenDay) is never reached.
        if (!days.isEmpty()) {
            showTimes(days.get(chosenDay));
        }
    }

    private void showTimes(final SendTimeListResult.DayBean day) {
        timeLl.removeAllViews();
        for (final SendTimeListResult.TimeBean time : day.getList()) {
            // Only the exact string "1" counts; calling equals on the literal makes a null flag
            // count as a regular time.
            final boolean isFastest = "1".equals(time.getIsfastest());
            String text = isFastest ? String.format("尽快送达（预计%s）", time.getTime()) : time.getTime();
            // Every time row shows the same freight formatted by MoneyUtils, and time rows are
            // never highlighted.
            TextView tv = row(String.format("%s  配送费%s", text, MoneyUtils.formatMoneyWithSymbol(freight)), false);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the listener acts after the dialog has
                    // closed.
                    dismiss();
                    if (listener != null) {
                        // Reports the raw time rather than the display text, together with
                        // isFastest, so the caller can tell the soonest-delivery slot apart.
                        listener.onSelected(day.getDay(), day.getWeek(), time.getTime(), day.getDate(), isFastest);
                    }
                }
            });
            timeLl.addView(tv);
        }
    }

    public interface OnSelectedListener {
        void onSelected(String day, String week, String time, String date, boolean isFastest);
    }
}
