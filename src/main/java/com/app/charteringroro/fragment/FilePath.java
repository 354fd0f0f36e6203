/*
 * getPathForAllVersion only delegates to getPath, which tries three sources in order and stops at
 * the first non-empty path. queryColumn reads one column of the first row. It returns null when
 * the cursor, row or column is missing or a runtime error occurs, so getPath falls through to the
 * next source. checkNull is true when a string has text, and isLocal tells a device path from an
 * http or https address.
 */
package com.app.charteringroro.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file: or content: uri into a local file path for the profile uploads.
 */
public class FilePath {

    /**
     * A file: uri gives its own path; a content: uri gives its _data column, or else its content
     * copied into the app's cache under its display name. Null when neither works.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        if (checkNull(path)) {
            return path;
        }
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        // Every copy with the same display name, and every nameless one, lands on the same cache
        // file and overwrites the previous copy.
        File file = new File(context.getCacheDir(), checkNull(name) ? name : "upload");
        // A null stream fails at read with a NullPointerException, which the RuntimeException
        // catch turns into a null result; both streams are closed either way.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at the end of the stream, and each pass writes just the bytes
            // it got, at most 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            showLog("copy failed: " + e);
            return null;
        }
    }

    public static String getPathForAllVersion(Context context, Uri uri) {
        return getPath(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // moveToFirst is false for an empty cursor, and getColumnIndex is -1 for a column the
            // provider lacks, so both cases return null.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (RuntimeException e) {
            showLog("query failed: " + e);
        }
        return null;
    }

    public static boolean checkNull(String path) {
        return !TextUtils.isEmpty(path);
    }

    public static boolean isLocal(String path) {
        return path != null && !path.startsWith("http://") && !path.startsWith("https://");
    }

    public static void showLog(String message) {
        Log.d("FilePath", message);
    }
}
