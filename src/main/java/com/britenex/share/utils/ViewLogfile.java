/*
 * Shows a log file's whole text, decoded as UTF-8, in a scrolling text view and posts a
 * ScrollToBottomRunnable after each load. The file path and title come from the intent extras in
 * onCreate. The single menu item opens a confirmation whose OK is handled by a
 * ClearLogClickListener.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a log file (extras mExtraLogFile: its path, mExtraLogTitle: the title) and can clear it.
 */
public class ViewLogfile extends Activity {
	File file;
	ScrollView scrollView;
	private TextView logText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.shr_pref_backup_log);
		scrollView = (ScrollView) findViewById(ViewIds.sv_01);
		logText = (TextView) findViewById(ViewIds.tv_01);

		Bundle extras = getIntent().getExtras();
		file = new File(extras.getString("mExtraLogFile"));
		setTitle(extras.getString("mExtraLogTitle"));
		refresh();
	}

	void refresh() {
		String text = "";
		try (InputStream in = new FileInputStream(file)) {
			// The buffer is sized to the file's length at opening. The loop keeps reading until
			// the buffer is full or read returns no more, because one read may return fewer bytes.
			byte[] bytes = new byte[(int) file.length()];
			int read = 0, n;
			while (read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0) read += n;
			// Only the bytes actually read are decoded.
			text = new String(bytes, 0, read, "UTF-8");
		} catch (IOException e) {
		}
		// A missing or unreadable file leaves text empty, so the view is cleared rather than left
		// stale.
		logText.setText(text);
		// Posted to the scroll view, so it runs after the text view has taken the new text.
		scrollView.post(new ScrollToBottomRunnable(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Clear log");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu selection opens the confirmation, since onCreateOptionsMenu adds just one
		// item.
		new AlertDialog.Builder(this)
				.setMessage("Clear log?")
				.setPositiveButton(android.R.string.ok, new ClearLogClickListener(this))
				.setNegativeButton(ShareStrings.share_cancel, null)
				.show();
		return true;
	}
}
