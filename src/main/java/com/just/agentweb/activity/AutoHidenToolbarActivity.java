package com.just.agentweb.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;

/**
 * A CommonActivity whose action bar hides while the page scrolls down and shows again when it
 * scrolls up. inst is the open instance of this class.
 */
public class AutoHidenToolbarActivity extends CommonActivity {

    public static AutoHidenToolbarActivity inst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ActionBar bar = getActionBar();
                if (bar == null) {
                    return;
                }
                if (scrollY > oldScrollY) {
                    bar.hide();
                } else if (scrollY < oldScrollY) {
                    bar.show();
                }
            }
        });
    }

    @Override
    protected void setInst(boolean open) {
        if (open) {
            inst = this;
        } else if (inst == this) {
            inst = null;
        }
    }
}
