/*
 * Shared base for the fixed-text drawer screens. Each subclass passes its title and a string
 * resource id through the constructor, onCreate shows them in activity_information, and up or back
 * returns to the dashboard.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;

/**
 * An information screen of the drawer: the toolbar with the screen's title and up, and the
 * screen's text.
 */
abstract class InformationActivity extends AppCompatActivity {

    private final String title;
    private final int textId;

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle, mTv_text;

    /**
     * Android creates activities through a public no-argument constructor, so subclasses supply
     * one that calls this with fixed values.
     */
    InformationActivity(String title, int textId) {
        this.title = title;
        this.textId = textId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setViewReferences();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText(title);
        // textId is a string resource id, so this uses the setText(int) overload that looks the
        // text up.
        mTv_text.setText(textId);
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mTv_text = findViewById(R.id.tv_activity_information_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so both lead to the dashboard.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AppDashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
