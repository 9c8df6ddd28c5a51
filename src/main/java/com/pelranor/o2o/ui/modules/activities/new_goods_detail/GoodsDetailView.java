/*
 * Callbacks the presenter uses to push loading state, detail results, failures, attribute choices,
 * recent buyers, cart and able counts, reminder state, and poll ticks to the screen.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail;

import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.response.GetGoodsDetailReponse;
import com.pelranor.o2o.dao.pojo.response.LatesOrderUserItem;

import java.util.HashMap;
import java.util.List;

public interface GoodsDetailView {

    void showCountdownTick(int countdownSecond, List<LatesOrderUserItem> dataList);


    void showGoodsDetail(GetGoodsDetailReponse data);

    /**
     * Receives the request to retry, either a goods detail request or an area request.
     */
    void showLoadFailed(Object attr);

    void showAttributeSelector(HashMap<String, List<String>> properties, List<AttributePOJO> attributes);

    void showOrderUsers(List<LatesOrderUserItem> data);

    void showLoading(boolean isShow);

    void updateBoughtCount(int count);

    void setRemindState(boolean hasReminded);

    void showAbleCount(int ableCount);
}
