/*
 * Base for the app's screens: onCreate inflates the layout a subclass names through layoutId and
 * keeps the activity as context, and the toolbar's up arrow, once shown, closes the screen.
 */
package com.pribevel.rootapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    //所有页面共用的上次好评提示时间
    protected static long time;

    protected abstract int layoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        context = this;
    }

    //显示返回按钮
    protected void showBack() {
        // getSupportActionBar returns null when the theme has no action bar, so call this only
        // from screens that have one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
