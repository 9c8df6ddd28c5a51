package com.pelranor.o2o.ui.modules.activities.new_o2omain;

import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;

import java.util.List;

/**
 * 主界面 ui界面操作接口
 */
public interface MainView {


	/**
	 * 显示更新对话框
	 */
	void showVersionUpdate(SystemVersionResponse versionResponse);

	/**
	 * 显示广告
	 */
	void showAdverts(List<AdvertItems> items);

	/**
	 * 显示购物车数量
	 */
	void showCartCount(int count);

	/**
	 * 显示消息未读数量
	 */
	void showMessageCount(int count);

	/**
	 * 显示底部导航栏
	 */
	void showBottomNavigation();
}
