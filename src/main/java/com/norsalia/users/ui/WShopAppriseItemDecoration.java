/*
 * Spaces the items of a RecyclerView by giving each one only a bottom gap: 10dp under the first
 * item, 1px under middle items and none under the last.
 */
package com.norsalia.users.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsalia.users.tools.Tools;

public class WShopAppriseItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last-item check comes first, so a one-item list gets no gap, since position 0 is
        // also the last.
        int lastPosition = state.getItemCount() - 1;
        int adapterPosition = parent.getChildLayoutPosition(view);
        // A negative layout position means the view is no longer in the layout, so outRect is left
        // untouched.
        if (adapterPosition < 0) {
            return;
        }
        if (adapterPosition == lastPosition) {
            outRect.set(0, 0, 0, 0);
        } else if (adapterPosition == 0) {
            outRect.set(0, 0, 0, Tools.dp2px(parent.getContext(), 10));
        } else {
            outRect.set(0, 0, 0, 1);
        }
    }
}
