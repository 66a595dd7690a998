/*
 * Lets the user choose date, time and, if enabled, distance formats from the lists in DateUtils2,
 * plus an optional currency text. Launch extras decide whether the distance and currency rows
 * show. onResume loads the stored indexes and keeps a copy of the date and time ones. The picker
 * dialogs hand the indexes to listener classes built with this activity. onPause writes the values
 * back, commits, and asks RefreshHelper for a refresh when the date or time index differs from the
 * copy.
 */
package com.britenex.share.mod.pref;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.share.LayoutIds;
import com.app.share.RefreshHelper;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;
import com.britenex.share.utils.DateUtils2;

public class PrefDateTimeFormat extends android.support.v7.app.AppCompatActivity {
    Toolbar toolbar;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    
    private Button dateButton;
    private Button timeButton;
    private Button distanceButton;

    /**
     * These indexes go straight into the DateUtils2 arrays, so each must stay within its array's
     * bounds or updateButtonTexts throws.
     */
    int dateFormatIndex;
    int timeFormatIndex;
    int distanceIndex;
    /**
     * Copies of the indexes as loaded, compared in onPause to see whether the user changed the
     * date or time format.
     */
    private int savedDateFormatIndex;
    private int savedTimeFormatIndex;

    private boolean includeDistance = false;
    private boolean includeCurrency = false;
    private String currencyText = "";

    private LinearLayout distanceLayout;
    private LinearLayout currencyLayout;
    private EditText currencyEditText;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            includeDistance = bundle.getBoolean("mExtraIncludeDistance");
            includeCurrency = bundle.getBoolean("mExtraIncludeCurrency");
        }
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        initViews();

        findViewById(ViewIds.ll_00).requestFocus();
    }

    @Override
    protected void onResume() {
        // Loading must come before updateButtonTexts, which reads the indexes; reloading on each
        // resume also resets the saved copies.
        loadPreferences();
        updateButtonTexts();

        // The currency text is put into its field even when the currency row is hidden.
        currencyEditText.setText(currencyText);

        super.onResume();
    }

    @Override
    protected void onPause() {
        prefsEditor.putInt("format_date1", dateFormatIndex);
        prefsEditor.putInt("format_time1", timeFormatIndex);
        // The distance index is stored only when its row is shown; otherwise the stored value is
        // left as it was.
        if (includeDistance) {
            prefsEditor.putInt("format_distance", distanceIndex);
        }
        if (includeCurrency) {
            // The currency text is read from the field only when that row is shown; otherwise
            // currencyText keeps the loaded value and is not written.
            currencyText = currencyEditText.getText().toString();

            prefsEditor.putString("format_currency1", currencyText);
        }
        // commit writes synchronously, so the new values are stored before either refresh below is
        // started.
        prefsEditor.commit();
        
        // The two checks are separate, so changing both date and time leads to two refresh calls,
        // each with its own RefreshHelper.
        if (dateFormatIndex != savedDateFormatIndex) {
            RefreshHelper refreshHelper = new RefreshHelper(this);
            refreshHelper.refresh(true);
        }
        if (timeFormatIndex != savedTimeFormatIndex) {
            RefreshHelper refreshHelper = new RefreshHelper(this);
            refreshHelper.refresh(true);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is reported as handled without any action.
        return true;
    }

    public void loadPreferences() {
        // If nothing is stored yet, the date index defaults to 7 and the time and distance indexes
        // to 0.
        dateFormatIndex = prefs.getInt("format_date1", 7);
        timeFormatIndex = prefs.getInt("format_time1", 0);
        distanceIndex = prefs.getInt("format_distance", 0);

        currencyText = prefs.getString("format_currency1", "");
        savedDateFormatIndex = dateFormatIndex;
        savedTimeFormatIndex = timeFormatIndex;
    }

    public void initViews() {
        setContentView(LayoutIds.shr_pref_date_time);
        setupToolbar();

        bindButtons();
        
        distanceLayout = (LinearLayout) findViewById(ViewIds.ll_distance);
        currencyLayout = (LinearLayout) findViewById(ViewIds.ll_currency);
        
        currencyEditText = (EditText) findViewById(ViewIds.et_01); 
        
        if (includeDistance) {
            distanceLayout.setVisibility(View.VISIBLE);
        } else {
            distanceLayout.setVisibility(View.GONE);
        }

        if (includeCurrency) {
            currencyLayout.setVisibility(View.VISIBLE);
        } else {
            currencyLayout.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar homeActionBar = getSupportActionBar();
        // The toolbar shows no up or home control, so it offers no way back.
        homeActionBar.setDisplayHomeAsUpEnabled(false);
        homeActionBar.setHomeButtonEnabled(false);

        // The title names currency only when the currency row is shown.
        if (includeCurrency) {
            setTitle(ShareStrings.share_m_datetimecurrency_format);
        } else {
            setTitle(ShareStrings.share_m_datetime_format);
        }
    }

    public void bindButtons() {
        dateButton = (Button) findViewById(ViewIds.bt_01);
        timeButton = (Button) findViewById(ViewIds.bt_02);
        distanceButton = (Button) findViewById(ViewIds.bt_03);

        dateButton.setOnClickListener(new DateButtonClickListener(this));
        timeButton.setOnClickListener(new TimeButtonClickListener(this));
        distanceButton.setOnClickListener(new DistanceButtonClickListener(this));
    }

    public void showTimeDialog() {
        // The list opens with the current time index checked; the Close button has no listener and
        // only dismisses.
        new AlertDialog.Builder(this)
                .setTitle(ShareStrings.share_time)
                .setSingleChoiceItems(DateUtils2.timeFormats, timeFormatIndex, new TimeFormatPickListener(this))
                .setPositiveButton(ShareStrings.share_close, null)
                .show();
    }

    public void showDistanceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Distance")
                .setSingleChoiceItems(DateUtils2.distanceFormats, distanceIndex, new DistanceFormatPickListener(this))
                .setPositiveButton(ShareStrings.share_close, null)
                .show();
    }

    public void showDateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(ShareStrings.share_date)
                .setSingleChoiceItems(DateUtils2.dateFormats, dateFormatIndex, new DateFormatPickListener(this))
                .setPositiveButton(ShareStrings.share_close, null)
                .show();
    }

    public void updateButtonTexts() {
        // Each button shows the format string at its stored index; the distance button is set even
        // when its row is hidden.
        dateButton.setText(DateUtils2.dateFormats[dateFormatIndex]);
        timeButton.setText(DateUtils2.timeFormats[timeFormatIndex]);
        distanceButton.setText(DateUtils2.distanceFormats[distanceIndex]);
    }
}
