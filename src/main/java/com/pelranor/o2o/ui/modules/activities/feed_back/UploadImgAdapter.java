/*
 * Binds the feedback image list to grid cells and forwards taps on a cell or its close button to a
 * listener, along with the position and item. It holds the caller's list by reference, so it shows
 * whatever the activity puts there once notifyDataSetChanged is called.
 */
package com.pelranor.o2o.ui.modules.activities.feed_back;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;

import java.util.List;

public class UploadImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list instance the constructor receives; it is never copied.
     */
    private List<ImageItem> images;
    private OnImageActionListener listener;

    public UploadImgAdapter(List<ImageItem> images){
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_uploadimg_bg, parent, false);
        return new UploadImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UploadImgViewHolder viewHolder = (UploadImgViewHolder) holder;
        viewHolder.bind(images.get(position));
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener has been set.
                if(listener != null){
                    listener.onItemClick(v,position, images.get(position));
                }
            }
        });
        viewHolder.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDeleteClick(v,position, images.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface OnImageActionListener {
        void onItemClick(View itemView, int position, ImageItem imageItem);
        void onDeleteClick(View closeView, int position, ImageItem imageItem);
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }
}
