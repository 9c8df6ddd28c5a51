/*
 * Shows up to three tiles for after-sale photos: one per image, plus a trailing add tile while
 * fewer than three are held. Image tiles show upload state: local, uploading with progress, failed
 * with retry, or uploaded. Taps on delete, retry and add go to the CustomerServiceView with the
 * tile's position. That view drives the uploads and updates the adapter through setImages,
 * addImage or addImages.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale.ImageItem;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale.CustomerServiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后服务——图片适配器
 */
public class CustomerServiceImageAdapter extends RecyclerView.Adapter {
    /**
     * Caps the visible tiles, and the add tile counts toward it.
     */
    private static final int MAX_IMAGES = 3;

    private CustomerServiceView listener;
    private Context context;
    /**
     * Starts empty, so before any images arrive there is one row: the add tile.
     */
    private List<ImageItem> images = new ArrayList<>();

    public CustomerServiceImageAdapter(Context context, CustomerServiceView view) {
        this.context = context;
        this.listener = view;
    }

    /**
     * The passed list is kept by reference and becomes the list addImage appends to.
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * While at most 2 images are held, the new image takes the add tile's old slot and the tile
     * moves down one. Example: going from 1 to 2 images inserts at 1 and rebinds the tile at 2.
     * When the third image arrives, it takes the tile's row, so that row is rebound.
     */
    public void addImage(ImageItem imageItem) {
        images.add(imageItem);
        if(images.size() <= (MAX_IMAGES - 1)) {
            notifyItemInserted(images.size() - 1);
            notifyItemChanged(images.size());
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Appends the whole batch and redraws every row.
     */
    public void addImages(List<ImageItem> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    /**
     * 绑定图片
     */
    public void bindImage(ImageViewHolder holder, int position) {
        // With 1 or 2 images, the row at position images.size() is the add tile; for 2 images,
        // rows 0 and 1 are images and row 2 adds. At 3 or more images, every row is an image. With
        // none, the single row is the add tile.
        if (images.size() < getItemCount() && images.size() > 0) {
            if (position != images.size()) {
                holder.bind(images.get(position), position, false);
            } else {
                holder.bind(null, position, true);
            }
        } else if (images.size() >= getItemCount()) {
            // At 3 or more images only rows 0..2 are bound, so images past the third are not
            // shown.
            holder.bind(images.get(position), position, false);
        } else {
            holder.bind(null, position, true);
        }
    }

    @Override
    public int getItemCount() {
        // Examples: 0 images give 1 row, 2 give 3, and 5 give 3.
        return images.size() + 1 <= MAX_IMAGES ? images.size() + 1 : MAX_IMAGES;
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_image_view, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        // Every holder reports to the same view, which owns the image actions.
        holder.setListener(listener);
        return holder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        SimpleDraweeView contentImage;
        SimpleDraweeView statusImage;
        SimpleDraweeView deleteImage;
        SimpleDraweeView addImage;
        ProgressBar progressBar;
        DraweeController controller;
        GenericDraweeHierarchy hierarchy;
        private CustomerServiceView listener;

        public void setListener(CustomerServiceView listener) {
            this.listener = listener;
        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.item_add_image_view_content_rl);
            contentImage = (SimpleDraweeView) itemView.findViewById(R.id.item_add_image_view_content);
            statusImage = (SimpleDraweeView) itemView.findViewById(R.id.item_add_image_view_action);
            deleteImage = (SimpleDraweeView) itemView.findViewById(R.id.item_add_image_view_content_delete);
            addImage = (SimpleDraweeView) itemView.findViewById(R.id.item_add_image_action);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_add_image_progress);

            // Each holder builds its own hierarchy and controller, so one tile's upload progress
            // never shows on another.
            hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300)
                    .setProgressBarImage(new ProgressBarDrawable())
                    .build();
            controller = Fresco.newDraweeControllerBuilder()
                    .build();
            controller.setHierarchy(hierarchy);
            contentImage.setHierarchy(hierarchy);
            contentImage.setController(controller);
        }

        public void bind(ImageItem imageItem, final int position, boolean isAdd) {
            if (!isAdd) {
                // Paths are local files, so the file scheme is prefixed before the drawee loads
                // them.
                contentImage.setImageURI(Uri.parse("file://" + imageItem.getPath()));
                deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position from the last bind, so rows must be rebound after a
                        // removal for later taps to stay correct.
                        listener.onItemDelete(position);
                    }
                });
                // A recycled holder may have hidden the delete button for an uploaded image.
                deleteImage.setVisibility(View.VISIBLE);
                //显示上传动画和按钮
                switch (imageItem.getState()) {
                    case IMAGE_LOCAL:
                        statusImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;
                    // Upload progress drives both the bar and the drawee's own progress drawable.
                    case UPLOADING:
                        statusImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(imageItem.getProgress());
                        hierarchy.setProgress(imageItem.getProgress(), true);
                        break;
                    // A failed upload shows the retry icon, which sends this position to
                    // onItemRetry.
                    case UPLOAD_FAIL:
                        statusImage.setVisibility(View.VISIBLE);
                        statusImage.setBackgroundResource(R.drawable.ic_retry);
                        statusImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemRetry(position);
                            }
                        });
                        break;
                    // An uploaded image drops the retry handler and hides delete, so it can't be
                    // removed from this tile.
                    case UPLOAD_SUCCESS:
                        progressBar.setVisibility(View.GONE);
                        statusImage.setVisibility(View.VISIBLE);
                        statusImage.setBackgroundResource(R.drawable.ic_success);
                        statusImage.setOnClickListener(null);
                        //删除图片隐藏
                        deleteImage.setVisibility(View.GONE);
                        break;
                }
            }
            // Runs for both tile kinds, so each bind switches between the content layout and the
            // add icon.
            showAddMode(isAdd, position);
        }

        /**
         * 显示添加模式
         */
        public void showAddMode(boolean isAdd, final int position) {
            if (isAdd) {
                contentLayout.setVisibility(View.GONE);
                addImage.setVisibility(View.VISIBLE);
            } else {
                addImage.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
            // Set on every bind but visible only on the add tile, where the position equals the
            // image count.
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
