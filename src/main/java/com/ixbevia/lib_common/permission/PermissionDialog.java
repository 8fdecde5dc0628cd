/*
 * Shows a custom dialog with an optional title, a scrollable message, and confirm and cancel
 * buttons, built from the common_permission_alert layout. Builder collects the texts, a listener
 * and the cancelable flag. Its create method makes the dialog, hides each view whose text was
 * never set, and passes the rest to the dialog's setters. Either button first dismisses the
 * dialog, then reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener. Views are looked up in
 * the constructor, so the setters work at any time after construction.
 */
package com.ixbevia.lib_common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixbevia.lib_common.R;

public class PermissionDialog extends Dialog {

    /**
     * Every text field stays null until set, and null means the matching view is hidden in create.
     */
    public static class Builder {

        private Context         context;

        private CharSequence    title;

        private CharSequence    message;

        private CharSequence    sureText;

        private CharSequence    cancelText;

        private OnClickListener listener;

        /**
         * False unless set, so built dialogs ignore the back key and outside touches by default.
         */
        private boolean         cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 取消按钮文本
         *
         * @param cancelText
         */
        public Builder setCancelText(int cancelText) {
            // The resource-id overloads resolve the text through the context at call time and
            // store it as the CharSequence versions do.
            setCancelText(context.getString(cancelText));
            return this;
        }

        /**
         * 取消按钮文本
         *
         * @param cancelText
         */
        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * 消息文本
         *
         * @param message
         */
        public Builder setMessage(int message) {
            setMessage(context.getString(message));
            return this;
        }

        /**
         * 消息文本
         *
         * @param message
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 确定按钮文本
         *
         * @param sureText
         */
        public Builder setSureText(int sureText) {
            setSureText(context.getString(sureText));
            return this;
        }

        /**
         * 确定按钮文本
         *
         * @param sureText
         */
        public Builder setSureText(CharSequence sureText) {
            this.sureText = sureText;
            return this;
        }

        /**
         * 提示标题
         *
         * @param title
         */
        public Builder setTitle(int title) {
            // Takes a string resource id and stores the text through setTitle(CharSequence).
            setTitle(context.getString(title));
            return this;
        }

        /**
         * 提示标题
         *
         * @param title
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 预制点击事件监听
         *
         * @param listener
         */
        public Builder setListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 是否可取消及点击外部关闭
         *
         * @param cancelable
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * messageCenter only affects the message alignment; every dialog built here uses the
         * Dialog_Transparent style.
         */
        public PermissionDialog create(boolean messageCenter) {
            PermissionDialog dialog = new PermissionDialog(context, R.style.Dialog_Transparent, messageCenter);

            // The title view starts hidden in initViews, so it is shown only when a title was
            // given.
            if (title == null) {
                dialog.titleView.setVisibility(View.GONE);
            } else {
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.setTitle(title);
            }

            // An empty string still counts as set; only null hides a view.
            if (message == null) {
                dialog.messageView.setVisibility(View.GONE);
            } else {
                dialog.setMessage(message);
            }

            if (sureText == null) {
                dialog.sureView.setVisibility(View.GONE);
            } else {
                dialog.setSureText(sureText);
            }

            if (cancelText == null) {
                dialog.cancelView.setVisibility(View.GONE);
            } else {
                dialog.setCancelText(cancelText);
            }

            // One flag controls both outside touches and the back key.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setOnButtonClickListener(listener);

            return dialog;
        }

    }

    /**
     * Theme 0 makes Dialog use the context's default dialog theme, and the message is centered.
     */
    private PermissionDialog(Context context) {
        this(context, 0,true);
    }

    private PermissionDialog(Context context, int themeResId,boolean messageCenter) {
        super(context, themeResId);
        // The layout must be set before initViews, because findViewById searches inside it.
        setContentView(R.layout.common_permission_alert);
        initViews(messageCenter);
    }
    private TextView            titleView;

    private TextView            messageView;

    private TextView            sureView;

    private TextView            cancelView;

    /**
     * May be null, in which case the buttons only dismiss the dialog.
     */
    private OnClickListener     clickListener;
    private void initViews(boolean messageCenter) {
        titleView = findViewById(R.id.dialog_title_tv);
        titleView.setVisibility(View.GONE);
        messageView = findViewById(R.id.dialog_message_tv);
        sureView = findViewById(R.id.dialog_sure_tv);
        cancelView = findViewById(R.id.dialog_cancel_tv);

        // Centering is horizontal only; without it the gravity is set to none.
        messageView.setGravity(messageCenter?Gravity.CENTER_HORIZONTAL:Gravity.NO_GRAVITY);
        // Lets a message longer than the view scroll inside the TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());


        sureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal happens before the listener runs, so anything the listener opens
                // appears after this dialog is already closing.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    /**
     * 设置取消按钮颜色
     *
     * @param color
     */
    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    /**
     * 设置取消按钮
     *
     * @param text
     */
    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    /**
     * 设置消息主体内容
     *
     * @param text
     */
    public void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    /**
     * 设置点击事件
     *
     * @param clickListener
     */
    public void setOnButtonClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置确定按钮文本
     *
     * @param text
     */
    public void setSureText(CharSequence text) {
        sureView.setText(text);
    }

    /**
     * 设置提示标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view rather than the window title, and does not
        // change that view's visibility.
        titleView.setText(title);
    }
}
