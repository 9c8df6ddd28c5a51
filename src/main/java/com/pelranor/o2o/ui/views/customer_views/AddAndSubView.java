package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A number between a lower limit and a maximum, with a "-" button, an editable field and a "+"
 * button. Every change of the number, by the buttons, by typing or by setNum, is reported to the
 * OnNumChangeListener.
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private Button subButton;
    private Button addButton;
    private EditText numText;
    private int num = 1;
    /** The smallest number allowed. */
    private int limitNumber = 1;
    private int maxNumber = Integer.MAX_VALUE;
    private OnNumChangeListener onNumChangeListener;
    private boolean updatingText;

    public interface OnNumChangeListener {
        void onNumChange(View view, int num, EditText editText);
    }

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        subButton = createButton(context, "-");
        numText = new EditText(context);
        numText.setGravity(Gravity.CENTER);
        numText.setInputType(InputType.TYPE_CLASS_NUMBER);
        numText.setSingleLine(true);
        numText.setPadding(0, 0, 0, 0);
        addButton = createButton(context, "+");
        addView(subButton, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(numText, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        addView(addButton, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        showNum();
        numText.addTextChangedListener(this);
    }

    private Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(this);
        return button;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        changeNum(num);
        showNum();
    }

    /**
     * Sets the smallest number; a number below it is raised to it.
     */
    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
        if (num < limitNumber) {
            setNum(limitNumber);
        } else {
            updateButtons();
        }
    }

    /**
     * Sets the largest number the "+" button and the field allow; the current number is left as
     * it is.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        updateButtons();
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * Gives the whole view this width and height in pixels.
     */
    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v == subButton && num > limitNumber) {
            setNum(num - 1);
        } else if (v == addButton && num < maxNumber) {
            setNum(num + 1);
        }
    }

    private void changeNum(int newNum) {
        boolean changed = newNum != num;
        num = newNum;
        updateButtons();
        if (changed && onNumChangeListener != null) {
            onNumChangeListener.onNumChange(this, num, numText);
        }
    }

    private void showNum() {
        updatingText = true;
        numText.setText(String.valueOf(num));
        numText.setSelection(numText.getText().length());
        updatingText = false;
    }

    private void updateButtons() {
        subButton.setEnabled(num > limitNumber);
        addButton.setEnabled(num < maxNumber);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Typed numbers are kept within the limit and the maximum; an emptied field is left alone
     * until something is typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (updatingText || TextUtils.isEmpty(s)) {
            return;
        }
        int typed;
        try {
            typed = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            typed = maxNumber;
        }
        int clamped = Math.max(Math.min(typed, maxNumber), limitNumber);
        changeNum(clamped);
        if (clamped != typed) {
            showNum();
        }
    }
}
