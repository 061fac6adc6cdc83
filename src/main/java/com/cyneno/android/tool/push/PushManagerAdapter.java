/*
 * Holds the context and GCM sender id that PushManager uses; subclasses decide through
 * isRegistered() whether register and unregister act.
 */
package com.cyneno.android.tool.push;

import android.content.Context;

public abstract class PushManagerAdapter {

    private Context context;
    private String senderId;

    public PushManagerAdapter(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    public Context getContext() {
        return context;
    }

    public String getSenderId() {
        return senderId;
    }

    public abstract boolean isRegistered();
}
