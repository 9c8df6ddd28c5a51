/*
 * Declares the after-sale view that CustomerServicePresenter drives. It supplies the form values
 * (description, service type, reason, count, selected goods, order ids) and the image list, and it
 * receives service types, order goods, per-image upload updates, error states, messages and
 * toasts.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service.aftersale;

import com.pelranor.o2o.dao.pojo.response.GetServiceTypeReponse;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

public interface ImageCallback extends ViewInitCallback {
    /**
     * Called with the item's list position each time its upload state or progress changes.
     */
    void updateImage(int i, ImageItem imageItem);

    void showServiceTypes(List<GetServiceTypeReponse> list);

    void showOrderGoods(List<OrderGoods> list);

    void setLoadError(boolean show);

    void showErrorMessage(String error);

    void setSubmitEnabled(boolean enable);

    void setEditable(boolean isEnable);

    /**
     * The live list the presenter reads and filters; upload states are set on these same items.
     */
    List<ImageItem> getImageItems();

    void showToast(int resId);

    String getDesc();

    String getServiceType();

    String getReason();

    int getCount();

    OrderGoods getSelectedGoods();

    String getOrderNumber();

    String getStatus();

    /**
     * validateInput treats a false result as a missing service type.
     */
    boolean isServiceTypeRequired();

    String getOrderId();

    void onServiceTypesLoaded();
}
