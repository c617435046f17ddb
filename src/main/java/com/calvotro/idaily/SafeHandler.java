/*
 * A Handler whose dispatchMessage is final, so subclasses can't change dispatch; messages and
 * callbacks run as in a plain Handler.
 */
package com.calvotro.idaily;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
