package com.pelranor.o2o.utils;

import android.app.Activity;

import com.pelranor.o2o.dao.pojo.new_system.Adverts;

/**
 * The old home's advert jump: the same routing as AdvertClickHandler.
 */
public class AdvertJumpHelper {

    public void jump(Activity activity, Adverts advert) {
        new AdvertClickHandler().handleAdvert(activity, advert);
    }
}
