/*
 * A base activity that screens extend to get a title-less window with the keyboard hidden, one
 * shared toast, network and screen-size fields, progress-dialog helpers and back-key handling.
 * onCreate sets window features, builds the toast and loads the subclass layout from
 * getContentView, finishing the activity if that fails. Only after a layout loads does it record
 * network state and display size in protected fields for subclasses to read. All showToast
 * overloads reuse mToast, and the progress-dialog helpers do nothing until createProgressDialog
 * has stored a dialog.
 */
package com.garsara.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import javax.xml.transform.Templates;

public class MyActivity extends Activity {
    protected SharedPreferences.Editor editor;
    protected ProgressDialog progressDialog;
    protected Toast mToast;
    /**
     * Set to true by onRestart; nothing in this class sets it back to false.
     */
    protected boolean restart = false;
    protected Templates templates;// 模板
    protected DisplayMetrics dm;// 屏幕相关信息类
    protected int widthOfScreen = 0;
    protected int heightOfScreen = 0;
    protected boolean networkState = false;
    /**
     * Holds "WIFI" only when the active network's type name is exactly "WIFI", otherwise an empty
     * string.
     */
    protected String networkName = ""; // 网络名称,WIFI或空
    /**
     * Static, so one timestamp is shared by every activity; it records the last click that
     * isFastDoubleClick accepted.
     */
    private static long lastClickTime = 0;
    private static final String TAG = "MyActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不显示程序的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //软键盘始终被隐藏，除非开始就去请求
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // One toast per activity, reused by every showToast call and cancelled in finish.
        mToast = new Toast(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                null);

        // The view with id android.R.id.message becomes the toast's own view, which receives the
        // text set in showToast.
        View textView = layout.findViewById(android.R.id.message);

        mToast.setView(textView);

        // If the layout cannot be set, the error toast is shown and the activity finishes before
        // network state or screen size are read.
        try {
            setContentView(getContentView());
        } catch (Exception e) {
            showToast("页面加载失败，请重新打开");
            finish();
            return;
        }

        // 判断网络状态
        checkNetworkState();

        // 设置友盟
        uMengSetting();

        // 获取屏幕宽度,高度
        dm = new DisplayMetrics();
        // If reading the metrics throws, dm keeps its zero fields, so both screen sizes stay 0.
        try {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        } catch (Exception ex) {
        }
        heightOfScreen = dm.heightPixels;
        widthOfScreen = dm.widthPixels;



        Log.i(TAG,"MyActivity已经执行");

    }

    /**
     * Subclasses override this to return their layout resource id for onCreate's setContentView.
     */
    protected int getContentView() {
        return 0;
    }

    // 友盟设置，默认为空
    public void uMengSetting() {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        restart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardCancle();
    }

    @Override
    public void finish() {
        // Cancels the toast first so its message does not stay on screen after the activity
        // closes.
        hideToast();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // On the first back press in MainActivity, the exit dialog is shown and the key is
        // consumed. Other activities finish but still return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 返回键，且非重复按下
            if (getClass().getSimpleName().equals("MainActivity")) {
                Common.exitDialog(this);
                handled = true;
            } else {
                finish();
            }
        }
        return handled;
    }

    // 检查网络状态
    public boolean checkNetworkState() {
        return checkNetworkState(true);
    }

    // 检查网络状态(boolean isDebug)
    public boolean checkNetworkState(boolean isDebug) {
        boolean flag = true;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        networkName = "";
        if (network == null || !network.isAvailable()) {
            if (isDebug) {
                showToast("网络错误", Toast.LENGTH_LONG);
            }
            networkState = false;
            flag = false;
        } else {
            if (network.getTypeName().equals("WIFI")) {
                networkName = network.getTypeName();
            }
            networkState = true;
        }

        return flag;
    }

    /**
     * The keyboard is shown 300 ms later on a timer thread, giving the view time to take focus;
     * each call starts a new Timer, cancelled once it has run so that its thread ends.
     */
    public void autoShowKeyBroad(final View v) {

        v.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }

        }, 300);
    }

    /**
     * Returns a listener that closes this activity, for use on back buttons.
     */
    public View.OnClickListener back() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    public void showToast(String str) {
        showToast(str, Toast.LENGTH_LONG);
    }

    protected void showToast(int id) {
        String str = getResources().getString(id);
        showToast(str, Toast.LENGTH_LONG);
    }

    protected void showToast(int id, int duration) {
        String str = getResources().getString(id);
        showToast(str, duration);
    }

    /**
     * Every showToast overload ends here; while mToast is null nothing is shown.
     */
    protected void showToast(String str, int duration) {
        if (mToast != null) {
            mToast.setDuration(duration);
            mToast.setText(str);
            mToast.show();
        }

    }

    /**
     * Gives this activity as a Context, so anonymous inner classes can reach it without a
     * qualified this.
     */
    protected Context getActivity() {
        return this;
    }

    protected void hideToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * @return true双击非法
     * @Title: isFastDoubleClick
     * @Description: 防止双击
     */
    public static boolean isFastDoubleClick() {
        // The window is measured from the last accepted click. If that click was at 5000 ms, a
        // call at 5600 gives 600 and returns true without updating. A call at 6100 gives 1100,
        // returns false and stores 6100. A gap of 0 ms returns false.
        boolean flag;
        long time = System.currentTimeMillis();
        System.out.println(time);
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            flag = true;
        } else {
            lastClickTime = time;
            flag = false;
        }
        return flag;
    }

    /**
     * Called from onPause so the soft keyboard closes when the activity leaves the foreground.
     */
    public void KeyBoardCancle() {
        View view = getWindow().peekDecorView();//获取当前窗口已有的decorview，可能为空
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Dismisses only a dialog that is showing, and ignores exceptions thrown by dismiss.
     */
    protected void hideProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected void createProgressDialog(String message) {
        createProgressDialog(message, null, true);
    }

    protected void createProgressDialog(String message, String title) {
        createProgressDialog(message, title, true);
    }

    protected void createProgressDialog(String message, boolean cancelable) {
        createProgressDialog(message, null, cancelable);
    }

    /**
     * Each call replaces progressDialog with a new dialog, so later show and hide calls act only
     * on the newest one.
     */
    protected void createProgressDialog(String message, String title,
                                        boolean cancelable) {
        progressDialog = new ProgressDialog(this);

        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
    }

    protected void showProgressDialog() {

        // Shows only an existing dialog that is not already visible, so repeated calls do nothing.
        // Exceptions from show are ignored.
        if (progressDialog != null && !progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
