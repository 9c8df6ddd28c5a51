/*
 * Callbacks that the shopping cart screen offers its presenter: toasts, messages and errors, batch
 * and cart counts, the cart's goods groups, select-all and edit-mode state, and showing a goods
 * detail.
 */
package com.pelranor.o2o.ui.modules.activities.shopping_cart;

import com.pelranor.o2o.dao.pojo.response.GetShoppingCartGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

public interface ShoppingCartView extends ViewInitCallback {
    void showToast(String message);
    void setBatchCount(int batchCount);
    void setCartCount(int cartCount);
    void showCartGoods(List<GetShoppingCartGoodsReponse> reponseList);

    void setAllChecked(boolean allChecked);

    void setEditMode(boolean isEditMode);

    void showGoodsDetail(GoodsReponse goodsReponse);

    void showMessage(String str);

    void showError(String notice);
}
