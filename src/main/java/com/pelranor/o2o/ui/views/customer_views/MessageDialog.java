/*
 * Title-and-message dialog with an OK button and an optional cancel button, sized to 80% of the
 * screen width. The constructors only store the title, message, button labels, listener, theme,
 * single-button flag and HTML flag. The size, colour, extra-image and OK-text setters must also
 * run before the first show, because initViews reads every value once, in onCreate. Button clicks
 * go through onClick to the MessageDialogListener, which receives the dialog and decides whether
 * to dismiss it; setBlockBack makes the dialog ignore the back key.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.utils.ScreenUtils;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private TextView okButton;
    private TextView noButton;

    /**
     * An empty value keeps the layout's own button label, because initViews overrides a label only
     * when its text is not empty.
     */
    private String okText = "";
    private String noText = "";

    /**
     * Zero means unset for this field and the three below; initViews applies each one only when it
     * is greater than zero.
     */
    private float titleSize;
    /**
     * Treated as a colour resource id and resolved through getResources().getColor.
     */
    private int titleColor;
    private float messageSize;
    private int messageColor;
    private String title;
    private String message;
    private MessageDialogListener listener;
    private Context context;
    /**
     * When true, initViews hides the cancel button and its divider and gives the OK button the
     * one-button background.
     */
    private boolean singleButton = false;
    /**
     * When true, the message is parsed with Html.fromHtml; otherwise it is shown as plain text.
     */
    private boolean htmlEnabled = false;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * isOneButton is a boxed Boolean unboxed into singleButton, so passing null throws
     * NullPointerException; the same holds for the other constructors that take it.
     */
    public MessageDialog(Context context, String title, String message, Boolean isOneButton, MessageDialogListener listener) {
        super(context, R.style.message_dialog);
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.singleButton = isOneButton;
    }

    public MessageDialog(Context context, String title, String message, Boolean isOneButton, MessageDialogListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.singleButton = isOneButton;
    }

    public MessageDialog(Context context, String title, String message, Boolean isOneButton, MessageDialogListener listener, int theme, boolean htmlSupport) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.singleButton = isOneButton;
        this.htmlEnabled = htmlSupport;
    }

    /**
     * Two-button form with custom labels; singleButton stays false.
     */
    public MessageDialog(Context context, String title, String message, String okText, String noText, MessageDialogListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.noText = noText;
        this.listener = listener;
    }

    public MessageDialog(Context context, String title, String message, String okText, String noText, MessageDialogListener listener, int theme, boolean htmlSupport) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.noText = noText;
        this.listener = listener;
        this.htmlEnabled = htmlSupport;
    }

    /**
     * Leaves the title, message and listener unset, so button clicks reach no listener.
     */
    public MessageDialog(Context context) {

        super(context);
        this.context = context;
    }

    /**
     * Must be called before the first show, because the OK label is read only once, in initViews.
     */
    public void setOkText(String string) {
        okText = string;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_button_dialog);
        initViews();

    }

    private void initViews() {

        container = (LinearLayout) findViewById(R.id.mydialog_lay);
        titleView = (TextView) findViewById(R.id.mydialog_title);
        messageView = (TextView) findViewById(R.id.mydialog_message);
        noButton = (TextView) findViewById(R.id.mydialog_no);
        okButton = (TextView) findViewById(R.id.mydialog_ok);
        // The ViewStub is inflated only on request, so the image view joins the hierarchy only
        // when enableExtraImage was called beforehand.
        if (extraImageShown) {
            ViewStub stub = (ViewStub) findViewById(R.id.mydialog_viewstub);
            stub.inflate();
            ImageView imageView = (ImageView) findViewById(R.id.mydialog_image);
            imageView.setBackgroundResource(R.drawable.weixin_logo);

        }
        // A screen 1080 pixels wide gives an 864-pixel container, while the container's height
        // wraps its content.
        int width = (int) (ScreenUtils.getScreenWidth(context) * 0.80);
        int height = (int) (0.3 * width);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        container.setLayoutParams(params);
        if (singleButton) {
            noButton.setVisibility(View.GONE);
            findViewById(R.id.mydialog_vertical).setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.message_dialog_one_btn_bg_color);
        }

        if (titleColor > 0) {
            titleView.setTextColor(context.getResources().getColor(titleColor));
        }
        if (titleSize > 0) {
            titleView.setTextSize(titleSize);
        }
        if (messageColor > 0) {
            messageView.setTextColor(context.getResources().getColor(messageColor));
        }
        if (messageSize > 0) {
            messageView.setTextSize(messageSize);
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams params2 = window.getAttributes();
        // 设置显示位置
        window.setGravity(Gravity.CENTER);
        // 设置弹框的宽高，与容器布局一致
        params2.width = container.getLayoutParams().width;
        // The container's height is WRAP_CONTENT, so the window takes the container's fixed width
        // and wraps its content vertically.
        params2.height = container.getLayoutParams().height;
        // 设置为修改后的参数
        window.setAttributes(params2);

        titleView.setText(title);
        if (htmlEnabled) {
            messageView.setText(Html.fromHtml(message));
        } else {
            messageView.setText(message);
        }

        if (!"".equals(okText)) {
            okButton.setText(okText);
        }
        if (!"".equals(noText)) {
            noButton.setText(noText);
        }

        okButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

    }

    /**
     * Sets the opacity of the whole dialog window, from 0 (fully transparent) to 1 (opaque).
     */
    public void setWindowAlpha(float a) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置透明度
        params.alpha = a;
        window.setAttributes(params);
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setMessageSize(float messageSize) {
        this.messageSize = messageSize;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    /**
     * Only updates a view that already exists; before onCreate the call does nothing and the text
     * is not kept for later.
     */
    public void setMessage(String message) {
        if (messageView != null)
            messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and nothing here dismisses the dialog, so the listener must
        // close the dialog it receives.
        switch (v.getId()) {
            case R.id.mydialog_ok:
                if (listener != null) {
                    listener.onOkClick(this);
                }
                break;
            case R.id.mydialog_no:
                if (listener != null) {
                    listener.onNoClick(this);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Both callbacks receive the dialog itself, so one listener can serve several dialogs and
     * close the one that was clicked.
     */
    public interface MessageDialogListener {
        void onOkClick(Dialog dialog);

        void onNoClick(Dialog dialog);

    }
    public void setBlockBack(boolean blockBack) {
        this.blockBack = blockBack;
    }

    private boolean blockBack = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows only the back key, and only while blockBack is set; every other key goes to the
        // default handling.
        if (blockBack&&keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read once in initViews, so enableExtraImage has an effect only when called before the first
     * show.
     */
    boolean extraImageShown = false;
    public void enableExtraImage() {
        this.extraImageShown=true;
    }

    /**
     * Constructor.
     *  @param context           上下文
     * @param title             标题
     * @param message           内容
     * @param okText            确认按钮文字
     * @param noText            取消按钮文字
     * @param isOneButton       是否只显示一个按钮
     * @param messageDialogListener
     */
    public MessageDialog(Context context, String title, String message,
                         String okText, String noText, Boolean isOneButton, MessageDialogListener messageDialogListener) {
        // Same as the two-button form with custom labels, but also takes the single-button flag
        // and always uses the message_dialog style.
        super(context, R.style.message_dialog);
        this.context = context;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.noText = noText;
        this.singleButton = isOneButton;
        this.listener = messageDialogListener;
    }

}
