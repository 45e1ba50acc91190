/*
 * A modal message dialog with a positive and a negative button, built only through its Builder
 * because every constructor is private. The Builder stores the message, button texts, listeners,
 * type and optional style. create() builds the dialog with or without the theme, copies those
 * values across, blocks dismissal by touching outside and then calls initView. initView inflates
 * the layout and fills blank texts from string resources. It wires each button to run its listener
 * and then dismiss, and hides the negative button for ALERT. show() centers the window at
 * wrap-content size before it is displayed.
 */
package com.fennolor.sdk.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.sdk.util.LogUtil;

public class SDKAlertDialog extends Dialog {

    private CharSequence mMessage;
    private CharSequence mPositiveButtonText;
    private CharSequence mNegativeButtonText;
    private int mResId;
    private Context mContext;
    private View.OnClickListener mPositiveButtonListener;
    private View.OnClickListener mNegativeButtonListener;

    private View mCustomContentView;

    /**
     * CONFIRM shows both buttons. ALERT hides the negative button and removes the positive
     * button's left margin.
     */
    public enum AlertTypeValue {
        CONFIRM, ALERT;
    }

    /**
     * Defaults to CONFIRM when the three-argument or two-argument typed constructor is not given
     * another value.
     */
    private AlertTypeValue mType = AlertTypeValue.CONFIRM;

    /**
     * Values set on the Builder take effect only at create(); changing them afterwards does not
     * alter a dialog already built.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private int mResId;
        private AlertTypeValue mAlertTypeValue = AlertTypeValue.CONFIRM;

        private View mCustomContentView;

        /**
         * Zero means no theme. create() uses the themed constructor only when this is greater than
         * zero.
         */
        private int mResStyleId;

        /**
         * Holds the dialog from the latest create(), so dismiss() closes that one and does nothing
         * before create() has run.
         */
        private SDKAlertDialog mDialog;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 提供style
         *
         * @param context
         * @param resStyleId style id
         */
        public Builder(Context context, int resStyleId) {
            this.mContext = context;
            this.mResStyleId = resStyleId;
        }

        public Builder setAlertMessage(CharSequence msg) {
            this.mMessage = msg;
            return this;
        }

        public Builder setIcon(int nResId) {
            this.mResId = nResId;
            return this;
        }


        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.mPositiveText = text;
            this.mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.mNegativeText = text;
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setTypeValue(AlertTypeValue alertTypeValue) {
            this.mAlertTypeValue = alertTypeValue;
            return this;
        }

        /**
         * 如果设置了此参数，弹出的按钮样式自定义
         *
         * @param customContentView
         */
        public void setCustomContentView(View customContentView) {
            this.mCustomContentView = customContentView;
        }

        /**
         * Every value is copied onto the dialog before initView, because initView reads them once
         * to fill the inflated views.
         */
        public SDKAlertDialog create() {
            SDKAlertDialog dialog;

            if (mResStyleId > 0) {
                dialog = new SDKAlertDialog(mContext, mResStyleId, mAlertTypeValue);
            } else {
                dialog = new SDKAlertDialog(mContext, mAlertTypeValue);
            }

            dialog.setIcon(mResId);
            dialog.setMessage(mMessage);
            // Only the buttons (or the back key via Dialog defaults) can close it; touching
            // outside the window cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNegativeButton(mNegativeText, this.mNegativeListener);
            dialog.setPositiveButton(mPositiveText, this.mPositiveListener);
            dialog.setCustomContentView(mCustomContentView);
            dialog.initView(mResStyleId);
            mDialog = dialog;
            return dialog;
        }

        /**
         * Each call creates a new dialog and replaces mDialog, so earlier dialogs are no longer
         * reachable through dismiss().
         */
        public SDKAlertDialog show() {
            SDKAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 提供style资源构造函数
     *
     * @param context
     * @param themeResId
     */
    private SDKAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    private SDKAlertDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    /**
     * Resolves a resource by name in the host app's package; getIdentifier returns 0 when the name
     * is not found.
     */
    private int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * 指定提示框类型
     *
     * @param context
     * @param alertTypeValue
     */
    private SDKAlertDialog(Context context, AlertTypeValue alertTypeValue) {
        this(context);
        mType = alertTypeValue;
    }

    /**
     * 指定提示框类型
     *
     * @param context
     * @param themeResId
     * @param alertTypeValue
     */
    private SDKAlertDialog(Context context, int themeResId, AlertTypeValue alertTypeValue) {
        this(context, themeResId);
        mType = alertTypeValue;
    }

    public void setIcon(int nResId) {
        mResId = nResId;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        mPositiveButtonText = text;
        mPositiveButtonListener = listener;
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
    }

    /**
     * 如果设置了此参数，弹出的按钮样式自定义
     *
     * @param customContentView
     */
    public void setCustomContentView(View customContentView) {
        this.mCustomContentView = customContentView;
    }

    /**
     * The layout is chosen by name, "sdk_alert_dialog" plus the SDK's layout postfix. The widgets
     * are then found by their resource names.
     */
    public void initView(int resStyleId) {
        View view = LayoutInflater.from(mContext).inflate(FennoLorSDK.getResourceId("sdk_alert_dialog" + FennoLorSDK.getLayoutPostfix(), "layout"), null);

        TextView tvMsg = (TextView) view.findViewById(FennoLorSDK.getResourceId("text_msg"));

        Button positiveBtn = (Button) view.findViewById(FennoLorSDK.getResourceId("button_positive"));

        Button negativeBtn = (Button) view.findViewById(FennoLorSDK.getResourceId("button_negative"));

        //如果是ALERT类型的对话框,使OK键居中。需要先加载出来，使得OK键充满整个屏幕
        if (mType == AlertTypeValue.ALERT) {
            negativeBtn.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) positiveBtn.getLayoutParams()).leftMargin = 0;
        }

        Resources mRes = mContext.getResources();

        // Each text falls back to a string resource when no value was supplied:
        // lib_alert_dialog_msg, then the positive and negative button texts.
        if (tvMsg != null) {
            if (mMessage != null) {
                tvMsg.setText(mMessage);
            } else {
                tvMsg.setText(mRes.getString(getResId("lib_alert_dialog_msg", "string")));
            }
        }

        if (positiveBtn != null) {
            if (mPositiveButtonText != null) {
                positiveBtn.setText(mPositiveButtonText);
            } else {
                positiveBtn.setText(mRes.getString(getResId("lib_alert_dialog_positive_text", "string")));
            }
            // The caller's listener runs first and the dialog is dismissed afterwards, so a null
            // listener still closes the dialog.
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveButtonListener != null) {
                        mPositiveButtonListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        if (negativeBtn != null) {

            if (mNegativeButtonText != null) {
                negativeBtn.setText(mNegativeButtonText);
            } else {
                negativeBtn.setText(mRes.getString(getResId("lib_alert_dialog_negative_text", "string")));
            }
            // Same order as the positive button: the listener first, then dismiss.
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        // A custom view replaces the whole inflated layout, so the message and buttons set up
        // above are not shown in that case.
        if (mCustomContentView != null) {
            setContentView(mCustomContentView);
        } else {
            setContentView(view);
        }

        LogUtil.LogE("SDKAlertDialog initView");
    }

    @Override
    public void show() {
        // The window attributes are reapplied on every show, keeping the dialog centered and sized
        // to its content.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        LogUtil.LogE("SDKAlertDialog show Dilag!");

        // super.show() comes last so the adjusted attributes are in place when the window appears.
        super.show();
    }
}
