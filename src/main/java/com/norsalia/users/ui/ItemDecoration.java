/*
 * Draws separators for a vertical list. getItemOffsets reserves size px below every item except
 * the last, and onDraw fills that strip with the paint colour. Both use the same last-item test,
 * so no strip is painted where no space was reserved.
 */
package com.norsalia.users.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每两项之间画一条给定颜色、给定粗细（px）的线。
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    /**
     * The paint is set up once in the constructor and reused on every draw.
     */
    private final Paint paint = new Paint();

    /**
     * @param orientation LinearLayoutManager.VERTICAL (the only one drawn)
     * @param color       a colour value (not a resource)
     * @param size        the line's thickness in px
     */
    public ItemDecoration(int orientation, int color, int size) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getItemCount() - 1 is the last position; with 10 items, item 9 gets no gap.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom();
            // The strip spans the parent's width inside its horizontal padding, from the child's
            // bottom edge down by size px.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
        }
    }
}
