/*
 * Shows one advert as a popup banner that back presses and outside touches cannot close; the
 * banner is sized from the screen height and has a close button. The constructor stores the
 * context and advert. onCreate inflates the layout, then initViews sizes the banner and loads its
 * image, then bindListeners wires the clicks, which needs the views that initViews looked up.
 * Tapping the banner hands the advert to AdvertClickHandler and dismisses the dialog; tapping
 * close only dismisses it.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.ScreenUtils;

public class AdvertDialog extends Dialog {
    /**
     * Must be an Activity, because the banner click casts it to one before handing it to
     * AdvertClickHandler.
     */
    private Context context;
    ImageView closeButton;
    SimpleDraweeView bannerImage;
    private Adverts advert;
    public AdvertDialog(Context context, Adverts advert) {
        super(context, R.style.message_dialog);
        this.context = context;
        this.advert = advert;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes before setContentView, since window features cannot be requested once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_index_popup_banner);
        initViews();
        bindListeners();
    }
    private void bindListeners() {
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdvertClickHandler().onAdvertClick((Activity) context, advert);
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    private void initViews() {
        // With this off, the back key and outside touches are ignored, so the only exits are the
        // banner tap and the close button.
        setCancelable(false);
        RelativeLayout pane = (RelativeLayout) findViewById(R.id.dialog_new_index_popup_banner_lay);
        /**
         * Banner变形
         */
        View banner = pane.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // Height is 64.1% of the screen height and width is 73.1% of that height; a
        // 1920-pixel-high screen gives (int)1230.72 = 1230 high and (int)899.13 = 899 wide.
        params.height = (int) (ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 0.641);
        params.width = (int) (params.height * 0.731);
        banner.setLayoutParams(params);

        bannerImage = (SimpleDraweeView) findViewById(R.id.dialog_new_index_popup_banner_img);
        bannerImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(advert.getImgPath(), 8)));
        closeButton = (ImageView) findViewById(R.id.dialog_new_index_popup_banner_button);
    }
}
