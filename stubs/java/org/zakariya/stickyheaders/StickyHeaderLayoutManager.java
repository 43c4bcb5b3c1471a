package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for org.zakariya.stickyheaders.StickyHeaderLayoutManager (library not served by a registry): only the
 * members the app uses. A vertical list over a {@link SectioningAdapter}; the header of the section at the top stays
 * pinned there (pushed up by the next section's header) and each change of a header's position is reported to the
 * {@link HeaderPositionChangedCallback}. Every layout and scroll lays the rows out again from the first visible row.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    public enum HeaderPosition {
        NONE, NATURAL, STICKY
    }

    public interface HeaderPositionChangedCallback {
        void onHeaderPositionChanged(int sectionIndex, View header, HeaderPosition oldPosition, HeaderPosition newPosition);
    }

    private SectioningAdapter adapter;
    /**
     * The scroll position lives only in these two fields and is never saved. The library keeps it
     * across activity recreation through onSaveInstanceState, but this stub restarts at the top.
     */
    private int firstPosition;
    private int firstTop;
    private HeaderPositionChangedCallback headerPositionChangedCallback;
    private final Map<Integer, HeaderPosition> headerPositions = new HashMap<>();

    public void setHeaderPositionChangedCallback(HeaderPositionChangedCallback callback) {
        headerPositionChangedCallback = callback;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getAdapter() instanceof SectioningAdapter) {
            adapter = (SectioningAdapter) view.getAdapter();
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter instanceof SectioningAdapter ? (SectioningAdapter) newAdapter : null;
        firstPosition = 0;
        firstTop = 0;
        headerPositions.clear();
        removeAllViews();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        firstPosition = position;
        firstTop = getPaddingTop();
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0 || adapter == null) {
            removeAndRecycleAllViews(recycler);
            firstPosition = 0;
            firstTop = getPaddingTop();
            return;
        }
        if (firstPosition >= state.getItemCount()) {
            firstPosition = state.getItemCount() - 1;
        }
        layout(recycler, state, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || adapter == null) {
            return 0;
        }
        return layout(recycler, state, dy);
    }

    /** Lays the rows out moved up by dy (clamped at both ends); returns the distance actually moved. */
    private int layout(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
        int count = state.getItemCount();
        int start = getPaddingTop();
        int end = getHeight() - getPaddingBottom();
        detachAndScrapAttachedViews(recycler);

        List<View> rows = new ArrayList<>();
        rows.add(addRow(recycler, firstPosition, firstTop - dy, -1));
        fill(recycler, rows, count, start, end);
        int shift = 0;
        int top = getDecoratedTop(rows.get(0));
        int bottom = getDecoratedBottom(rows.get(rows.size() - 1));
        if (getPosition(rows.get(0)) == 0 && top > start) {
            shift = start - top;
        } else if (getPosition(rows.get(rows.size() - 1)) == count - 1 && bottom < end && top < start) {
            shift = Math.min(end - bottom, start - top);
        }
        if (shift != 0) {
            offsetChildrenVertical(shift);
            fill(recycler, rows, count, start, end);
        }

        for (View row : new ArrayList<>(rows)) {
            if (rows.size() > 1 && (getDecoratedBottom(row) <= start || getDecoratedTop(row) >= end)) {
                rows.remove(row);
                removeAndRecycleView(row, recycler);
            }
        }
        firstPosition = getPosition(rows.get(0));
        firstTop = getDecoratedTop(rows.get(0));
        pinHeader(recycler, rows, start);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        return dy - shift;
    }

    /** Adds rows below the last and above the first until the space is covered or the list ends. */
    private void fill(RecyclerView.Recycler recycler, List<View> rows, int count, int start, int end) {
        View last = rows.get(rows.size() - 1);
        while (getDecoratedBottom(last) < end && getPosition(last) < count - 1) {
            last = addRow(recycler, getPosition(last) + 1, getDecoratedBottom(last), -1);
            rows.add(last);
        }
        View first = rows.get(0);
        while (getDecoratedTop(first) > start && getPosition(first) > 0) {
            View row = recycler.getViewForPosition(getPosition(first) - 1);
            addView(row, 0);
            measureChildWithMargins(row, 0, 0);
            int height = getDecoratedMeasuredHeight(row);
            layoutDecorated(row, getPaddingLeft(), getDecoratedTop(first) - height,
                    getPaddingLeft() + getDecoratedMeasuredWidth(row), getDecoratedTop(first));
            rows.add(0, row);
            first = row;
        }
    }

    private View addRow(RecyclerView.Recycler recycler, int position, int top, int index) {
        View row = recycler.getViewForPosition(position);
        addView(row, index);
        measureChildWithMargins(row, 0, 0);
        layoutDecorated(row, getPaddingLeft(), top, getPaddingLeft() + getDecoratedMeasuredWidth(row),
                top + getDecoratedMeasuredHeight(row));
        return row;
    }

    /** Pins the top section's header and reports every header whose position changed. */
    private void pinHeader(RecyclerView.Recycler recycler, List<View> rows, int start) {
        Map<Integer, HeaderPosition> now = new HashMap<>();
        Map<Integer, View> views = new HashMap<>();
        for (View row : rows) {
            int position = getPosition(row);
            if (adapter.isHeaderPosition(position)) {
                int section = adapter.getSectionForAdapterPosition(position);
                now.put(section, HeaderPosition.NATURAL);
                views.put(section, row);
            }
        }
        int section = adapter.getSectionForAdapterPosition(firstPosition);
        if (section >= 0 && adapter.doesSectionHaveHeader(section)) {
            View header = views.get(section);
            if (header == null || getDecoratedTop(header) < start) {
                if (header == null) {
                    header = recycler.getViewForPosition(adapter.getAdapterPositionForSectionHeader(section));
                    addView(header);
                    measureChildWithMargins(header, 0, 0);
                } else {
                    detachView(header);
                    attachView(header);
                }
                int height = getDecoratedMeasuredHeight(header);
                int top = start;
                View next = views.get(section + 1);
                // A header being pushed up by the next section's header is still reported as
                // STICKY here. The library reports that state as TRAILING.
                if (next != null && getDecoratedTop(next) < start + height) {
                    top = getDecoratedTop(next) - height;
                }
                layoutDecorated(header, getPaddingLeft(), top, getPaddingLeft() + getDecoratedMeasuredWidth(header),
                        top + height);
                now.put(section, HeaderPosition.STICKY);
                views.put(section, header);
            }
        }
        if (headerPositionChangedCallback == null) {
            headerPositions.clear();
            headerPositions.putAll(now);
            return;
        }
        for (int s = 0; s < adapter.getNumberOfSections(); s++) {
            HeaderPosition old = headerPositions.containsKey(s) ? headerPositions.get(s) : HeaderPosition.NONE;
            HeaderPosition current = now.containsKey(s) ? now.get(s) : HeaderPosition.NONE;
            if (old != current) {
                headerPositionChangedCallback.onHeaderPositionChanged(s, views.get(s), old, current);
            }
        }
        headerPositions.clear();
        headerPositions.putAll(now);
    }
}
