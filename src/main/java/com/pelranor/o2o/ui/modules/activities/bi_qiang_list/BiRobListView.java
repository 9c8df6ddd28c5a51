/*
 * Declares the callbacks BiRobListPresenter uses to update the advert list screen, on top of those
 * in BaseView.
 */
package com.pelranor.o2o.ui.modules.activities.bi_qiang_list;

import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.framwork.base.BaseView;

import java.util.List;

public interface BiRobListView extends BaseView {

    void showAdverts(List<Adverts> adverts);

    void setTitleText(String title);

    void hideRefresh();

    void showGoTop();

    void hideGoTop();
}
