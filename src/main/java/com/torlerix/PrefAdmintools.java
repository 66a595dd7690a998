/*
 * Maintenance screen listing job names. Tapping a job opens a confirmation dialog. Analysis runs
 * on a background thread behind a progress dialog, status text reaches the UI thread through the
 * handler, and the result appears in an HTML dialog that offers Delete when unused images were
 * found.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.britenex.formsxpressdemo.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import java.util.Set;

public class PrefAdmintools extends android.support.v7.app.AppCompatActivity {
	/**
	 * A list position indexes this array directly, so the list rows and the array entries must
	 * stay one-to-one.
	 */
	static String[] jobNames = {"Remove unused image files"};

	DBAdapter dbHelper;

	/**
	 * showAnalysisResult reads both sets without a null check, so they must be filled before it is
	 * called.
	 */
	Set<String> unusedImages;
	Set<String> orphanRecords;

	String resultText = "";
	String statusText = "";

	int removedCount;
	int selectedJob;

	ProgressDialog progressDialog;

	/**
	 * Built on the UI thread along with the activity, so its messages are handled on that thread.
	 */
	final Handler handler = new PrefAdmintoolsHandler(this);

	Toolbar toolbar;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dbHelper = new DBAdapter(this);

		setContentView(R.layout.shr_pref_admin_tools);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(false);
		setTitle(R.string.backup_admin_tools);

		ListView listView = (ListView) findViewById(R.id.lv_01);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.shr_pref_admin_tools_detail, R.id.tv_01, jobNames));
		listView.setOnItemClickListener(new PrefAdmintoolsItemClick(this));
	}

	public String imagePath() {
		return MyApp.imageDir;
	}

	/**
	 * The chosen position is kept in selectedJob so later steps know which job is running.
	 */
	public void handleItemSelected(int position) {
		selectedJob = position;

		new MaterialDialog.Builder(this)
			.title(jobNames[selectedJob])
			.content(R.string.backup_admin_tools_analysis_msg)
			.positiveText(R.string.backup_admin_tools_start)
			.negativeText(R.string.share_cancel)
			.neutralText(getString(R.string.share_send_to_dev))
			.callback(new PrefAdmintoolsDialogCallback(this))
		.show();
	}

	public void startAnalysis() {
		// Indeterminate and not cancelable, so the user cannot dismiss it while the analysis
		// thread runs.
		progressDialog = ProgressDialog.show(this, null, "Analyzing files...", true, false);
		new PrefAdmintoolsAnalyzeThread(this).start();
	}

	/**
	 * Can be called from a worker thread. The text travels in statusText rather than in the
	 * message, so if several calls arrive before one is handled, the field holds only the latest
	 * text.
	 */
	public void updateProgress(String status) {
		statusText = status;
		handler.sendEmptyMessage(0);
	}

	public void showAnalysisResult(String jobName, String path) {
		// Adds to the analysis text already built. For two orphans this appends "Attachments
		// without image file: 2", then each name on its own line, indented with two non-breaking
		// spaces.
		StringBuilder text = new StringBuilder(resultText);
		text.append("<br>Attachments without image file: " + orphanRecords.size() + "<br>");
		for (String orphan : orphanRecords)
			text.append("&nbsp;&nbsp;" + orphan + "<br>");

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(jobName)
			.setMessage(Html.fromHtml(text.toString()))
			.setNegativeButton(R.string.share_close, null);
		// Delete is offered only when at least one unused image was found.
		if (unusedImages.size() > 0)
			builder.setPositiveButton(R.string.share_delete, new PrefAdmintoolsDeleteClick(this));
		builder.show();
	}

	public void deleteUnusedImages() {
		progressDialog = ProgressDialog.show(this, null, "Deleting attachments...", true, false);
		new PrefAdmintoolsDeleteThread(this).start();
	}
}
