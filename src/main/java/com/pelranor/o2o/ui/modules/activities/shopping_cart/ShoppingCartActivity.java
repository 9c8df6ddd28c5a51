/*
 * Hosts the shopping cart screen. It reads an entry flag from the launching intent, defaulting to
 * 0 when absent, and passes it in the arguments of a newly added ShoppingCartFragment. It also
 * offers helpers that open goods details and that launch this screen with a custom transition.
 */
package com.pelranor.o2o.ui.modules.activities.shopping_cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;

/**
 * 购物车页面Activity
 */
public class ShoppingCartActivity extends BaseFragmentActivity {
	
	public static final String INPUT_FLAG_KEY = "INPUT_FLAG";
	
	private int inputFlag;
	
	/**
	 * function: 初始化数据
	 * @param savedInstanceState 保存当时的欲保存的数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		MyApplication.addActivity(this);//把当前的Activity加入到管理类中
		inputFlag = getIntent().getIntExtra(INPUT_FLAG_KEY, 0);//接收传递过来的值
		// On re-creation the fragment manager restores the fragment it already holds, so adding
		// another here would put a second copy in the container.
		if (savedInstanceState != null) return;
		ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();//初始化Fragment
		Bundle bundle = new Bundle();
		// The fragment reads this flag back from its arguments in onActivityCreated.
		bundle.putInt(INPUT_FLAG_KEY, inputFlag);
		shoppingCartFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();//Fragment管理
		FragmentTransaction transaction = fragmentManager.beginTransaction();//开启事务
		transaction.add(R.id.activity_shoppingcart_frm, shoppingCartFragment);;//加
		transaction.commit();
	}
	
	/**
	 * function: 返回事件  复写BaseFragmentActivity中的方法
	 */
	@Override
	public void handleBackKey() {
		finishActivity(this);
	}
	
	/**
	 * function: 打开商品详细页面
	 * @param good -- 商品信息对象
	 */
	public void openGoodsDetail(GoodsReponse good) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);//页面跳转
		intent.putExtra("GoodsDetailPOJO", good);//传递商品对象
		// Passing the goods object as an extra requires GoodsReponse to be Serializable or
		// Parcelable.
		startIntentActivity(intent);
	}
	
	/**
	 * function: 创建Activity
	 * @param from 传递进来的
	 * @param inputFlag 标志位
	 */
	public static  void startCart(Activity from, int inputFlag) {
		Intent intent = new Intent(from, ShoppingCartActivity.class);//Intent页面跳转
		intent.putExtra(ShoppingCartActivity.INPUT_FLAG_KEY, inputFlag);//传递数据
		from.startActivity(intent);
		// Applies the enter and exit animations to this launch; it must follow startActivity to
		// take effect.
		from.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
	}
}
