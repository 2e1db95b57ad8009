/*
 * Holds one static helper that shows an exit-confirmation dialog on the given activity and
 * finishes that activity only when the user confirms.
 */
package com.garsara.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Helpers shared by the screens.
 */
public class Common {

    // 退出确认框：确定关闭该页面，取消只关闭对话框
    public static void exitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity parameter is final so this anonymous listener can still
                        // reach it when the button is clicked, after exitDialog has returned.
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
