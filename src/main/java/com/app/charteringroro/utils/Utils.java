/*
 * Two static helpers: a modal loading dialog and a fragment tag taken from the fragment's class.
 */
package com.app.charteringroro.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class Utils {

    /**
     * A dialog holding only a progress indicator; the caller shows and dismisses it.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView; a feature request after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Back and outside touches can't close it; only dismiss from code does.
        dialog.setCancelable(false);
        return dialog;
    }

    public static String getTagForFragment(Fragment fragment) {
        // Full class name, so every instance of one fragment class gets the same tag.
        return fragment.getClass().getName();
    }
}
