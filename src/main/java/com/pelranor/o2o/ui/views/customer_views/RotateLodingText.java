/*
 * Wraps an inflated layout holding a RotateLoading spinner and a TextView, showing the whole view
 * while the spinner runs and hiding it when stopped.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;

/***
 * 文字+旋转Loading
 */
public class RotateLodingText extends LinearLayout {

	private int reserved;
	//当前视图的高度
	private int measuredSize;
	//Loading视图对象
	private RotateLoading loadingView;
	//Loading文本对象
	private TextView loadingText;

	public RotateLodingText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		measuredSize = getWidth();

		measuredSize = getHeight();

		// Inflating with a null root drops the layout root's own layout attributes, and addView
		// then gives it this LinearLayout's default params.
		View mainView = LayoutInflater.from(context).inflate(R.layout.rotateloading_text, null);
		loadingView = (RotateLoading) mainView.findViewById(R.id.rotateloding_text_loding);
		loadingText = (TextView) mainView.findViewById(R.id.rotateloding_text_text);
		addView(mainView);
	}

	/**
	 * 开始Loading
	 */
	public void startLoading() {
		setVisibility(View.VISIBLE);
		loadingView.start();
	}

	/**
	 * 停止Loading
	 */
	public void stopLoading() {
		// INVISIBLE rather than GONE keeps the view's space in the layout while it is hidden.
		setVisibility(View.INVISIBLE);
		loadingView.stop();
	}

	/**
	 * Loading是否正在运行
	 */
	public boolean isLoading() {
		return loadingView.isRunning();
	}

	/**
	 * 设置Loading文本文字
	 */
	public void setLoadingText(String text) {
		loadingText.setText(text);
	}

	/**
	 * 设置Loading文本的颜色
	 */
	public void setLoadingTextColor(int resourceId) {
		// Takes a color resource id, not a color value.
		loadingText.setTextColor(getResources().getColor(resourceId));
	}

}
