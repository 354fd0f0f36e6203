/*
 * Holds an Android Context, kept as passed in and replaceable through updateContext.
 */
package com.app.charteringroro.manager;

import android.content.Context;

public class BillPaymentManager {

    Context context;


    public BillPaymentManager(Context context) {
        this.context = context;
    }

    public void updateContext(Context context) {
        this.context = context;
    }
}
