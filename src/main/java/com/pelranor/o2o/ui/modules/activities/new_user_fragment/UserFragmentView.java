package com.pelranor.o2o.ui.modules.activities.new_user_fragment;

import com.pelranor.o2o.dao.pojo.response.GetReferralBonusMoneyResponse;
import com.pelranor.o2o.dao.pojo.response.GetStatisticsBillReponse;

import java.util.List;

/**
 * 数据接口
 */

public interface UserFragmentView {

    /**
     * 设置订单气泡的显示
     */
    void showOrderCount(GetStatisticsBillReponse obj);

    /**
     * 点击推荐入口/活动入口后打开对应的页面
     */
    void openActivity(String title, String activityUrl);

    /**
     * 推荐入口/活动入口
     */
    void checkReferralBonusMoney(List<GetReferralBonusMoneyResponse> responses);

}
