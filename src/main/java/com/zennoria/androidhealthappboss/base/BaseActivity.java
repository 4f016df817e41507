package com.zennoria.androidhealthappboss.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout named by getContentViewId() and keeps the screen in
 * MyApp's list, so MyApp.finishAllActivity() closes it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Layout of this screen, set in onCreate before the subclass runs its own code. */
    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        MyApp app = MyApp.getInstance();
        if (app != null) {
            app.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        MyApp app = MyApp.getInstance();
        if (app != null) {
            app.removeActivity(this);
        }
        super.onDestroy();
    }
}
