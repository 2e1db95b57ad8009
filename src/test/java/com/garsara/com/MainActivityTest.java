/*
 * Robolectric tests that drive MainActivity and its base class MyActivity through the helpers the
 * screens inherit: network checks, toasts, back-key handling, the soft keyboard, the double-click
 * guard, progress dialogs and the restart flag. Before each test, a connected mobile network is
 * set on the shadow ConnectivityManager, and the activity is built and set up through an
 * ActivityController that later tests use to pause, stop and restart it. Shadows of Toast,
 * AlertDialog, Dialog and InputMethodManager expose what the activity showed. The main looper is
 * idled where dialog button clicks post work.
 */
package com.garsara.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    // A device always names its network; Robolectric's default has no name.
    private static void network(int type, String name) {
        // A null name leaves info null, which the shadow reports as having no active network at
        // all.
        NetworkInfo info = null;
        if (name != null) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            // newInstance takes no type name, so the name is written into the private field by
            // reflection.
            ReflectionHelpers.setField(info, "mTypeName", name);
        }
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Before
    public void start() {
        // The network must be in place before setup so that creating the activity already sees a
        // connected network.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void mainScreenStarts() {
        assertFalse(activity.isFinishing());
        assertEquals(R.layout.activity_main,
                shadowOf(activity).getContentView().getSourceLayoutResId());
        assertTrue(activity.networkState);
        // Start-up is expected to set networkState but leave networkName empty; the name is only
        // filled by checkNetworkState, as networkCheck shows.
        assertEquals("", activity.networkName);
        assertTrue(activity.widthOfScreen > 0 && activity.heightOfScreen > 0);
    }

    @Test
    public void toastReusesLayoutViewAndIsCancelledOnFinish() {
        activity.showToast("hello");
        Toast toast = ShadowToast.getLatestToast();
        // The activity keeps one Toast in mToast, and the second showToast call below must reuse
        // that same instance rather than create a new one.
        assertSame(activity.mToast, toast);
        assertEquals(android.R.id.message, toast.getView().getId());
        assertTrue(toast.getView() instanceof TextView);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());

        activity.showToast(android.R.string.cancel, Toast.LENGTH_SHORT);
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals(activity.getString(android.R.string.cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        // Finishing the activity is expected to cancel the reused toast.
        activity.finish();
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void screenWithoutLayoutShowsErrorAndFinishes() {
        // The bare base class supplies no layout, so setup is expected to show the load-failure
        // toast and finish at once.
        MyActivity screen = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("页面加载失败，请重新打开", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Asserts whether onKeyDown consumed the back key and returns the most recent alert dialog,
     * which the caller uses when a confirmation dialog is expected.
     */
    private AlertDialog pressBack(boolean consumed) {
        assertEquals(consumed, activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backKeyOnMainScreenAsksBeforeExit() {
        AlertDialog dialog = pressBack(true);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Button clicks post their dismissal to the main looper, so it is idled before the dialog
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        pressBack(true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyOnOtherScreenAndBackListenerFinish() {
        // Built without setup, so the screen is never created; back is not consumed and still
        // finishes it.
        MyActivity other = Robolectric.buildActivity(MyActivity.class).get();
        assertFalse(other.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());

        // back() returns a click listener whose click finishes the activity; a null view is passed
        // because the listener is not expected to use it.
        activity.back().onClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkCheck() {
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertTrue(activity.checkNetworkState());
        assertTrue(activity.networkState);
        assertEquals("WIFI", activity.networkName);

        // Type 0 and a null name clear the active network.
        network(0, null);
        int shown = ShadowToast.shownToastCount();
        // Passing false must report no network without showing a toast, so the toast count stays
        // unchanged.
        assertFalse(activity.checkNetworkState(false));
        assertEquals(shown, ShadowToast.shownToastCount());
        // The no-argument form is expected to show the network-error toast and reset networkState
        // and networkName.
        assertFalse(activity.checkNetworkState());
        assertFalse(activity.networkState);
        assertEquals("", activity.networkName);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardShowsLateAndHidesOnPause() throws InterruptedException {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final List<Boolean> changes = new CopyOnWriteArrayList<>();
        shadowOf(imm).setSoftInputVisibilityHandler(changes::add);
        EditText edit = new EditText(activity);
        activity.addContentView(edit, new android.view.ViewGroup.LayoutParams(100, 100));

        activity.autoShowKeyBroad(edit);
        assertTrue(edit.hasFocus());
        // No visibility change after 150 ms shows that the keyboard request is delayed rather than
        // immediate.
        Thread.sleep(150);
        assertTrue(changes.isEmpty());
        // Polls for at most 50 × 20 ms = 1 s until two changes arrive, since the delayed show runs
        // on another thread.
        for (int i = 0; i < 50 && changes.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, changes.get(0));

        // The keyboard is shown again so that pausing has something to hide.
        imm.showSoftInput(edit, 0);
        controller.pause();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void fastDoubleClickGuard() throws InterruptedException {
        // The guard keeps static timing state: a call 100 ms after the last one counts as fast,
        // and one 1.1 s later does not.
        assertFalse(MyActivity.isFastDoubleClick());
        Thread.sleep(100);
        assertTrue(MyActivity.isFastDoubleClick());
        Thread.sleep(1100);
        assertFalse(MyActivity.isFastDoubleClick());
    }

    @Test
    public void progressDialogs() {
        // false is expected to make the dialog non-cancelable, as asserted below.
        activity.createProgressDialog("loading", "title", false);
        activity.showProgressDialog();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertSame(activity.progressDialog, dialog);
        assertTrue(dialog.isShowing());
        assertEquals("loading", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        activity.hideProgressDialog();
        assertFalse(dialog.isShowing());

        // ProDialog builds a separate dialog with a default loading message and spinner style.
        ProgressDialog shared = ProDialog.setProgressDialog(activity);
        shared.show();
        assertEquals("数据加载中..", shadowOf(shared).getMessage());
        assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(shared).getProgressStyle());
    }

    @Test
    public void restartMarksReturnVisit() {
        assertFalse(activity.restart);
        // Going through pause, stop and restart triggers the restart callback that is expected to
        // set the flag.
        controller.pause().stop().restart();
        assertTrue(activity.restart);
    }
}
