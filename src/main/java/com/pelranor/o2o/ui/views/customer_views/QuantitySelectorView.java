/*
 * Provides a number stepper made of a minus button, an editable number box and a plus button,
 * inflated from a layout resource. Every change, whether typed, clicked or repeated while a button
 * is held, is written into the box's text and clamped to [MIN_NUMBER, MAX_NUMBER] in
 * afterTextChanged, which then reports the value to the QuantityChangeListener. The isUserOper
 * flag decides whether clamping shows a toast: clicks set it and the range setters clear it.
 * Setting the range also resets the box to the minimum.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelranor.o2o.R;
import com.pelranor.o2o.utils.ToastUtils;

/**
 * 数字选择器
 */
public class QuantitySelectorView extends LinearLayout implements
		TextWatcher, View.OnClickListener, View.OnTouchListener {

	private QuantityChangeListener quantityChangeListener;
	private Context context;
	private LinearLayout container;
	/**
	 * 数字控制框
	 */
	private Button reduceButton;
	/**
	 * 数字控制框
	 */
	private Button increaseButton;
	/**
	 * 输入框
	 */
	private EditText inputBox;
	private String evenMessage;
	private String exceedMessage;
	private String underMessage;
	private Toast toast;
	/**
	 * The minimum value for the range.
	 */
	private int MIN_NUMBER = 0;
	/**
	 * The maximum value for the range.
	 */
	private int MAX_NUMBER = Integer.MAX_VALUE;

	/**
	 * 判断用户是否触发事件
	 */
	private boolean isUserOper = false;

	public QuantitySelectorView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout and binds the child views and listeners; the other
	 * two leave them unset.
	 */
	public QuantitySelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_quantity_selector, this);
		initView();
	}

	public QuantitySelectorView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}


	/**
	 * 初始化视图
	 */
	private void initView() {
		container = (LinearLayout) findViewById(R.id.quantity_selector_ll);
		reduceButton = (Button) findViewById(R.id.quantity_selector_reduce_btn);
		increaseButton = (Button) findViewById(R.id.quantity_selector_increase_btn);
		inputBox = (EditText) findViewById(R.id.quantity_selector_input_et);
		bindListeners();
	}

	/**
	 * 为View添加监听器
	 */
	private void bindListeners() {
		reduceButton.setOnClickListener(this);
		reduceButton.setOnTouchListener(this);
		increaseButton.setOnClickListener(this);
		increaseButton.setOnTouchListener(this);
		inputBox.addTextChangedListener(this);
		evenMessage = context.getString(R.string.quantity_selector_even);
		exceedMessage = context.getString(R.string.quantity_selector_exceed);
		underMessage = context.getString(R.string.quantity_selector_under);
	}

	/**
	 * 最小数量值
	 */
	public void setMinNumber(int data) {
		// Each range setter validates and resets immediately, so when moving the range above the
		// current maximum, call setMaxNumber first. With range 1–3, setMinNumber(5) throws before
		// the new maximum arrives.
		MIN_NUMBER = data;
		isUserOper = false;
		refreshRange();
	}

	/**
	 * 最大数量值
	 */
	public void setMaxNumber(int data) {
		MAX_NUMBER = data;
		isUserOper = false;
		refreshRange();
	}

	public void setEvenStr(String str) {
		evenMessage = str;
	}

	public void setExceedStr(String str) {
		exceedMessage = str;
	}

	public void setUnderStr(String str) {
		underMessage = str;
	}

	public void setInputBoxEnable(boolean enable) {
		inputBox.setEnabled(enable);
	}

	public int getNumber() {
		String data = inputBox.getText().toString();
		// Empty text counts as 0; text that is not a valid int, such as a lone "-", makes
		// Integer.valueOf throw NumberFormatException.
		return TextUtils.isEmpty(data) ? 0 : Integer.valueOf(data);
	}

	public void setOnQuantityChangeListener(
			QuantityChangeListener listener) {
		quantityChangeListener = listener;
	}

	private void refreshRange() {
		if (MAX_NUMBER < MIN_NUMBER) {
			try {
				throw new IllegalArgumentException("MAX_NUMBER can't be less than MIN_NUMBER");
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(
						"MAX_NUMBER can't be less than MIN_NUMBER");
			}
		} else {
			if (MAX_NUMBER == MIN_NUMBER) {
				setInputBoxEnable(false);
				// setText runs afterTextChanged, so resetting the range also reports MIN_NUMBER to
				// the listener, with toasts silenced because the setters cleared isUserOper.
				inputBox.setText(MIN_NUMBER + "");
			} else {
				setInputBoxEnable(true);
				inputBox.setText(MIN_NUMBER + "");
			}
		}
	}

	public void onClick(View v) {
		isUserOper = true;
		switch (v.getId()) {
			case R.id.quantity_selector_reduce_btn:
				// The step is only written as text and left to afterTextChanged to clamp. At
				// minimum 1, reduce writes 0, which is reset to 1 with the under toast. At
				// Integer.MAX_VALUE, +1 wraps to Integer.MIN_VALUE and is raised to MIN_NUMBER.
				inputBox.setText(String.valueOf(getNumber() - 1));
				break;
			case R.id.quantity_selector_increase_btn:
				inputBox.setText(String.valueOf(getNumber() + 1));
				break;
			default:
				break;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		try {
			// Empty text is left as is, so the box can be cleared while typing, and the listener
			// is not called.
			if (!"".equals(s.toString())) {
				int data = TextUtils.isEmpty(s.toString()) ? 0 : Integer
						.valueOf(s.toString());
				// A clamping setText re-enters this method with an in-range value. On a clamp, the
				// listener is therefore called twice with the same number: once in the nested call
				// and once after it returns.
				if (MAX_NUMBER == MIN_NUMBER) {
					if (data != MIN_NUMBER) {
						inputBox.setText(MIN_NUMBER + "");
						showEvenToast(MIN_NUMBER);
					}
				} else {
					Log.e("MAX_NUMBER", "" + MAX_NUMBER);
					Log.e("MIN_NUMBER", "" + MIN_NUMBER);
					if (data > MAX_NUMBER) {
						inputBox.setText(MAX_NUMBER + "");
						showExceedToast(MAX_NUMBER);
					} else if (data < MIN_NUMBER) {
						inputBox.setText(MIN_NUMBER + "");
						showUnderToast(MIN_NUMBER);
					}
				}
				// Keeps the cursor at the end after the text was replaced.
				inputBox.setSelection(inputBox.getText().length());
				if (quantityChangeListener != null) {
					quantityChangeListener.onQuantityChanged(this, getNumber());
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Unparseable text is treated as overflow in the direction of its sign: "99999999999"
			// becomes MAX_NUMBER, while "-" or "-99999999999" becomes MIN_NUMBER.
			inputBox.setText((s.toString().startsWith("-") ? MIN_NUMBER : MAX_NUMBER) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each message is used as a format string with the clamp limit as its one argument, and is
	 * shown only after a click has set isUserOper.
	 */
	private void showEvenToast(int number) {
		if (isUserOper)
			ToastUtils.show(String.format(evenMessage, number));

	}

	private void showExceedToast(int number) {
		if (isUserOper)
			ToastUtils.show(String.format(exceedMessage, number));

	}

	private void showUnderToast(int number) {
		if (isUserOper)
			ToastUtils.show(String.format(underMessage, number));

	}

	/**
	 * 改变数量事件
	 */
	public interface QuantityChangeListener {
		/**
		 * 数量改变
		 */
		void onQuantityChanged(View quantityView, int value);
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Holding a button starts repeating after 1000 ms, then every 100 ms through
		// repeatHandler, until ACTION_UP or ACTION_CANCEL removes the pending message. Returning
		// false leaves the event to the button, so its click listener still runs on release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
				case R.id.quantity_selector_reduce_btn:
					repeatHandler.sendEmptyMessageDelayed(MSG_REDUCE, 1000);
					break;
				case R.id.quantity_selector_increase_btn:
					repeatHandler.sendEmptyMessageDelayed(MSG_INCREASE, 1000);
					break;
				default:
					break;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			switch (view.getId()) {
				case R.id.quantity_selector_reduce_btn:
					repeatHandler.removeMessages(MSG_REDUCE);
					break;
				case R.id.quantity_selector_increase_btn:
					repeatHandler.removeMessages(MSG_INCREASE);
					break;
				default:
					break;
			}
		}
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops any pending repeat so the handler stops changing the box once the view leaves the
		// window.
		repeatHandler.removeCallbacksAndMessages(null);
	}

	private static final int MSG_INCREASE = 10000;
	private static final int MSG_REDUCE = 10001;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the view. Each message steps the value and reschedules itself; the repeat does not
	 * set isUserOper.
	 */
	private Handler repeatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_INCREASE:// 增加
					inputBox.setText(String.valueOf(getNumber() + 1));
					repeatHandler.sendEmptyMessageDelayed(MSG_INCREASE, 100);
					break;
				case MSG_REDUCE:// 减少
					inputBox.setText(String.valueOf(getNumber() - 1));
					repeatHandler.sendEmptyMessageDelayed(MSG_REDUCE, 100);
					break;
			}
		}
	};

	@SuppressWarnings("unused")
	private void showToast(String msg) {
		// Cancels the previous toast so new messages replace it instead of queueing.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
