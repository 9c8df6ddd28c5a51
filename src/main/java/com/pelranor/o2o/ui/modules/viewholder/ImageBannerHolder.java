/*
 * Supplies pages for a ConvenientBanner carousel. createView builds one Fresco image view per
 * page, and UpdateUI later loads an advert's image into it and attaches a click listener that
 * holds that advert. createView must run before UpdateUI, because the image view field is only
 * assigned there.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.utils.ImageUrlUtils;

class ImageBannerHolder implements Holder{
    private SimpleDraweeView imageView;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private GenericDraweeHierarchy hierarchy;

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // data must be an Adverts; any other type throws ClassCastException at this cast.
        bindAdvert(context, position ,(Adverts)data);
    }

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        // FIT_XY stretches the loaded image, the placeholder and the failure drawable to fill the
        // view, and default_banner shows both while loading and after a failed load.
        hierarchy = hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().
                                getDrawable(R.drawable.default_banner),
                        ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().
                                getDrawable(R.drawable.default_banner),
                        ScalingUtils.ScaleType.FIT_XY).
                        build();
        imageView.setHierarchy(hierarchy);

        return imageView;
    }

    public void bindAdvert(Context context, int position, Adverts advert) {
        // The URL comes from ImageUrlUtils.getSizedUrl with size argument 8. A new listener is
        // attached on every bind, so a reused page's listener holds the advert bound most
        // recently.
        imageView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(advert.getImgPath(), 8)));
        imageView.setOnClickListener(new AdvertClickListener(advert));
    }


    class AdvertClickListener implements View.OnClickListener{

        Adverts advert;

        public AdvertClickListener(Adverts advert) {
            this.advert = advert;
        }

        @Override
        public void onClick(View v) {

        }

    }
}
