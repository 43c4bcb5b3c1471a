/*
 * Shows the picked pictures in a grid, followed by one add cell while fewer than MAX_NUM pictures
 * are held. Tapping the add cell calls onAddPicClickListener. Tapping a picture's delete button
 * passes that LocalMedia and its current adapter position to delImgClickListener; the caller does
 * the removal and the notify. setList only swaps the list reference, so the caller must notify the
 * adapter after calling it.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norsalia.users.R;
import com.norsalia.users.beans.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说的图片格: the picked pictures, then an add cell while there are fewer than MAX_NUM. Each
 * picture has a delete button when showDel is set; the listener removes it from the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ImageViewHolder> {
    /**
     * This is the most pictures the grid offers. Once the list holds nine, getItemCount stops
     * adding the add cell.
     */
    private static final int MAX_NUM = 9;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private onAddPicClickListener addPicClickListener;
    private delImgClickListener delImgClickListener;
    private boolean showDel;
    private List<LocalMedia> list = new ArrayList<>();

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface delImgClickListener {
        void delImgClick(LocalMedia localMedia, int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener, boolean showDel) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
        this.showDel = showDel;
    }

    public void setDelImgClickListener(delImgClickListener delImgClickListener) {
        this.delImgClickListener = delImgClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index list.size(), one past the last picture. That index only
        // exists when getItemCount has appended it. With 3 pictures, positions 0–2 are pictures
        // and position 3 is the add cell.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // With 3 pictures the count is 4, including the add cell. With 9 or more, the count equals
        // the list size and no add cell is shown.
        return list.size() < MAX_NUM ? list.size() + 1 : list.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The scale type is reset because picture cells switch it to CENTER_CROP. Clearing
            // Glide cancels any load still pending on a recycled holder, so a late picture cannot
            // replace the add icon.
            holder.gridImgIv.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(mContext).clear(holder.gridImgIv);
            holder.gridImgIv.setImageResource(R.drawable.say_add_img);
            holder.gridDelIv.setVisibility(View.GONE);
            holder.gridImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addPicClickListener != null) {
                        addPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.gridImgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This drops the add-cell listener a recycled holder may still carry, so tapping a picture
        // does not open the picker.
        holder.gridImgIv.setOnClickListener(null);
        // The compressed path is loaded when one exists; otherwise the original path is used.
        Glide.with(mContext).load(media.getCompressPath() != null ? media.getCompressPath() : media.getPath())
                .into(holder.gridImgIv);
        holder.gridDelIv.setVisibility(showDel ? View.VISIBLE : View.GONE);
        holder.gridDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind. After earlier
                // pictures are removed, the index then still points at this picture.
                int index = holder.getAdapterPosition();
                delImgClickListener.delImgClick(list.get(index), index);
            }
        });
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_img_iv)
        ImageView gridImgIv;
        @BindView(R.id.grid_del_iv)
        ImageView gridDelIv;

        ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
