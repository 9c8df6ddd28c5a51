/*
 * Supplies the page views for an image banner. createView builds a square image view as wide as
 * the screen, and UpdateUI then loads the page's URL into it. UpdateUI goes through loadImage,
 * which uses the field that createView sets, so createView must run first. If inflating the layout
 * throws, a plain ImageView with a default background is returned instead.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail.banner;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.utils.ScreenUtils;

public class BannerImageHolder implements Holder{
    private SimpleDraweeView imageView;

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // The banner passes each page's data as Object, so the cast requires every item to be a
        // String URL.
        loadImage(context,position, (String) data);
    }

    @Override
    public View createView(Context context) {
        try {
            imageView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.fresco_lay,null);
            // Both sides use the screen width, so on a 1080-pixel-wide screen the image is 1080 by
            // 1080.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context));
            imageView.setLayoutParams(params);
            return imageView;
        }catch (Exception e){
            e.printStackTrace();
            ImageView image = new ImageView(context);
            image.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context)));
            image.setBackgroundResource(R.drawable.default_goods);
            return image;
        }
    }

    public void loadImage(Context context,int position,String data){
        // String.replace changes every "size" in the URL, so ".../size/a.jpg" is requested as
        // ".../origin/a.jpg".
        imageView.setImageURI(Uri.parse(data.replace("size", "origin")));
    }
}
