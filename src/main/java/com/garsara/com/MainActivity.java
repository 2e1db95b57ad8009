package com.garsara.com;

/**
 * The app's start screen.
 */
public class MainActivity extends MyActivity {

    @Override
    protected int getContentView() {
        // Must return a real layout. A screen without one shows an error and closes.
        return R.layout.activity_main;
    }
}
