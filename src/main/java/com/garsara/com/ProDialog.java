package com.garsara.com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the shared spinner dialog; each setProgressDialog call returns a new one and keeps no
 * reference to it or its context.
 */
public class ProDialog {
    private static String message = "";

    public static ProgressDialog setProgressDialog(Context context) {
        message = "数据加载中..";
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progressDialog;
    }

    /**
     * Only changes the stored text; a dialog already built keeps its message, and the next
     * setProgressDialog overwrites this text.
     */
    public void setMessage(String message) {
        ProDialog.message = message;
    }

}
