package com.garsara.com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds a single shared spinner dialog, replaced on each setProgressDialog call.
 */
public class ProDialog {
    private static ProgressDialog progressDialog;
    private static String message = "";

    public static ProgressDialog setProgressDialog(Context context) {
        message = "数据加载中..";
        progressDialog = new ProgressDialog(context);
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
