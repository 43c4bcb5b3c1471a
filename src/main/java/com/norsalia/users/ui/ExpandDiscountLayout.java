/*
 * A vertical list of promotion rows built in code from strings. addDiscount rebuilds everything on
 * each call and returns the icon views for the caller to fill. Rows are kept in their own list,
 * separate from the children, because the toggle text is also a child. showRows uses the shared
 * expanded flag to hide or show every row after the first.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺优惠活动列表：每条一行（图标 + 文字）；多于一条时收起只显示第一条，点“N个活动”展开或收起。
 */
public class ExpandDiscountLayout extends LinearLayout {

    private final List<View> rows = new ArrayList<>();
    private boolean expanded;

    public ExpandDiscountLayout(Context context) {
        this(context, null);
    }

    public ExpandDiscountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 换成这些活动的行，返回每行的图标（由调用者加载图片）
     */
    public ImageView[] addDiscount(List<String> texts) {
        // Clearing the views, the row list and the flag together makes every call start from a
        // fresh, collapsed state, even when the layout is bound again.
        removeAllViews();
        rows.clear();
        expanded = false;
        // icons[i] belongs to texts.get(i); an empty list gives an empty array and no rows.
        ImageView[] icons = new ImageView[texts.size()];
        int size = Tools.dp2px(getContext(), 14);
        for (int i = 0; i < texts.size(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            icons[i] = new ImageView(getContext());
            row.addView(icons[i], new LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(texts.get(i));
            text.setTextSize(12);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_606060));
            // The gap between icon and text is a third of the icon size, using integer px; at
            // density 3, a 42px icon gives a 14px gap.
            text.setPadding(size / 3, 0, 0, 0);
            row.addView(text);
            addView(row);
            rows.add(row);
        }
        // The toggle is added only when there are two or more entries; a single row stays visible
        // anyway, since showRows never touches index 0.
        if (texts.size() > 1) {
            TextView toggle = new TextView(getContext());
            // The format argument is the entry count, so three entries fill the string with 3.
            toggle.setText(getResources().getString(R.string.takeout_more_discount, texts.size()));
            toggle.setTextSize(12);
            toggle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    showRows();
                }
            });
            addView(toggle);
        }
        // Applies the collapsed state to the rows just built.
        showRows();
        return icons;
    }

    private void showRows() {
        // Starts at 1, so the first row is always shown.
        for (int i = 1; i < rows.size(); i++) {
            rows.get(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
