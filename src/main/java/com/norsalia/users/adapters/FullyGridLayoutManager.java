/*
 * A GridLayoutManager that reports it cannot scroll vertically, which leaves vertical scrolling to
 * an enclosing scrolling parent. In every other respect it behaves as the base grid manager.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 里的网格：自身不滚动，高度量出全部行，由外层页面滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
