package com.pelranor.o2o.ui.modules.activities.dmc_activity_detail;

import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.ActivityDetailItem;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.base.BaseView;

import java.util.List;

/**
 * The activity detail screen as ActivityDetailPresenter drives it: the header, the rule button,
 * the paged goods list and the pull-to-refresh state.
 */
public interface ActivityDetailView extends BaseView {

    void showRefreshing();

    void hideRefreshing();

    void setTitleText(String title);

    /** Shows the rule button; the rule text is the activity's description. */
    void showDescription();

    void hideDescription();

    void showHeaderItems(List<ActivityDetailItem> items, String headerImageUrl);

    void showActivityDetail(ActivityDetail detail);

    /**
     * @param refresh true for a first page, which replaces the goods shown so far
     */
    void showGoods(List<GoodsReponse> goods, boolean refresh);

    void hideLoadMore();

    void showLoadMoreFailed();

    void clearGoods();

    void initViews7();

    void scrollToGoods();

    void showFab();

    void hideFab();

    void checkGoodsEmpty();

    void showNoGoods();

    void hideNoGoods();

    boolean isNoGoodsShowing();
}
