/*
 * Keeps one Context, set at construction and replaceable through updateContext; nothing else here
 * uses it.
 */
package com.app.charteringroro.manager;

import android.content.Context;

public class NetworkManager {

    Context context;


    public NetworkManager(Context context) {
        this.context = context;
    }

    public void updateContext(Context context) {
        this.context = context;
    }
}
