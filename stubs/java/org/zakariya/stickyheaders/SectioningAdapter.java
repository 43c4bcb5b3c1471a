package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for org.zakariya.stickyheaders.SectioningAdapter (library not served by a registry): only the members
 * the app uses. A RecyclerView.Adapter over sections; each section is an optional header followed by its items.
 * Adapter positions are counted afresh from the section data on every call, so notifyDataSetChanged is enough.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        throw new IllegalStateException("section has a header but onCreateHeaderViewHolder is not overridden");
    }

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    private int sectionLength(int section) {
        return (doesSectionHaveHeader(section) ? 1 : 0) + getNumberOfItemsInSection(section);
    }

    /**
     * Counts one row for each header and one for each item. The library also adds a ghost-header
     * row after every header, so its adapter positions run one further for each section that has a
     * header.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += sectionLength(s);
        }
        return count;
    }

    /** The section the adapter position falls in, or -1 past the end. */
    public int getSectionForAdapterPosition(int adapterPosition) {
        int start = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            int length = sectionLength(s);
            if (adapterPosition < start + length) {
                return s;
            }
            start += length;
        }
        return -1;
    }

    /** The adapter position of the section's header; the section must have one. */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= getNumberOfSections() || !doesSectionHaveHeader(sectionIndex)) {
            throw new IllegalArgumentException("section " + sectionIndex + " has no header");
        }
        return firstPosition(sectionIndex);
    }

    /** True when the position is a section header. */
    public boolean isHeaderPosition(int adapterPosition) {
        int s = getSectionForAdapterPosition(adapterPosition);
        return s >= 0 && doesSectionHaveHeader(s) && getAdapterPositionForSectionHeader(s) == adapterPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int s = getSectionForAdapterPosition(position);
        int start = firstPosition(s) + (doesSectionHaveHeader(s) ? 1 : 0);
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, s, 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, s, position - start, 0);
        }
    }

    private int firstPosition(int sectionIndex) {
        int start = 0;
        for (int s = 0; s < sectionIndex; s++) {
            start += sectionLength(s);
        }
        return start;
    }
}
