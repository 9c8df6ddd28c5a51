/*
 * Full-screen popup with two option buttons and a cancel button; setLabelMode labels the options
 * either as photo sources or as gender choices. The Context constructor inflates and configures
 * the popup and keeps the views. Callers then attach one shared click listener and choose the
 * labels before showing it.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelranor.o2o.R;

/**
 * Popup window
 *
 */
public class PostImagePopup extends PopupWindow {

	private RelativeLayout root;
	private Button cameraButton;
	private Button photoButton;
	private Button cancelButton;

	/**
	 * Constructor
	 */
	public PostImagePopup() {
		// Leaves the view fields null, so setBtnOnClickListener and setLabelMode work only on
		// instances built with the Context constructor.
		super();
	}

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public PostImagePopup(Context context) {
		View view = View.inflate(context, R.layout.postimg_popupwindows, null);
		setAnimationStyle(R.style.PopupAnimation);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		update();

		root = (RelativeLayout) view.findViewById(R.id.userpopupwindows_lay);
		cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
		photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
	}

	/**
	 * 监听事件
	 *
	 * @param onClickListener
	 */
	public void setBtnOnClickListener(View.OnClickListener onClickListener) {
		// The root layout gets the same listener, so a tap on the backdrop reaches it too; the
		// listener tells the views apart by id.
		root.setOnClickListener(onClickListener);
		cameraButton.setOnClickListener(onClickListener);
		photoButton.setOnClickListener(onClickListener);
		cancelButton.setOnClickListener(onClickListener);
	}

	/**
	 * 设置显示为 拍照还是为性别样式
	 *
	 * @param mode
	 */
	public void setLabelMode(int mode) {
		String camera = "男";
		String photo = "女";
		// Mode 1 gives the take-photo and choose-from-album labels; any other value, such as 0,
		// keeps the male and female labels.
		if (mode == 1) {
			camera = "拍照";
			photo = "从相册中选取";
		}
		cameraButton.setText(camera);
		photoButton.setText(photo);
	}
}
