/*
 * Draws one feedback image cell. A filled item shows its local file and a close button and is
 * disabled; an empty item shows the add-image resource, hides the close button and stays enabled.
 */
package com.pelranor.o2o.ui.modules.activities.feed_back;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;

public class UploadImgViewHolder extends RecyclerView.ViewHolder {

    /**
     * The inner item_view found inside the row. This private field hides the ViewHolder's own
     * itemView, and it is what getItemView returns.
     */
    private View itemView;
    private SimpleDraweeView imageView;
    private ImageButton closeButton;
    public UploadImgViewHolder(View itemView){
        super(itemView);
        this.itemView = itemView.findViewById(R.id.item_view);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.img);
        closeButton = (ImageButton) itemView.findViewById(R.id.btn_close);
    }

    public void bind(ImageItem imageItem){
        if(imageItem.hasImage()){
            showCloseButton();
            // The preview loads from the compressed local file, not from the uploaded URL.
            imageView.setImageURI(Uri.parse("file://" + imageItem.getLocalPath()));
            // Disabled, so taps on a filled cell do not run the adapter's click listener.
            itemView.setEnabled(false);
        }else{
            hideCloseButton();
            imageView.setImageURI(Uri.parse("res://com.pelranor.o2o/" + R.mipmap.feedback_add_image));
            itemView.setEnabled(true);
        }
    }

    public View getItemView() {
        return itemView;
    }

    private void showCloseButton(){
        // Visibility is changed only when the current state differs.
        if(closeButton.getVisibility() == View.GONE){
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideCloseButton(){
        if(closeButton.getVisibility() == View.VISIBLE){
            closeButton.setVisibility(View.GONE);
        }
    }

    public View getCloseButton() {
        return closeButton;
    }
}
