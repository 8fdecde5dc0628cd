/*
 * One-shot result object: obtain binds the view, the caller sets what and data, and sendToTarget
 * calls that view's showMessage on the current thread.
 */
package com.ixbevia.lib_common.ui.mvp.m;

import com.ixbevia.lib_common.ui.BaseView;

/**
 * Result from a presenter to its view: obtain(view), set what and data, then sendToTarget.
 */
public class Message {
    public int what;
    public Object data;
    private BaseView target;

    public static Message obtain(BaseView target) {
        Message message = new Message();
        message.target = target;
        return message;
    }

    public void sendToTarget() {
        target.showMessage(this);
    }
}
