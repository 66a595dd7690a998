/*
 * Builds send intents for plain text, one file, or one or more images, each addressed with the
 * default to, cc and subject stored in the app's default shared preferences. A stored non-empty
 * subject replaces the caller's subject. Every method casts the context to Activity to start the
 * intent; the file and image variants wrap it in a chooser.
 */
package com.britenex.share.mod.email;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmailSender {

	private Context context;

	/**
	 * Must be an Activity, because each send method casts it to start the intent.
	 */
	public EmailSender(Context context) {
		this.context = context;
	}

	public void sendText(String subject, String body) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// An empty stored value means no default, so the matching extra is left out below.
		String to = pref.getString("default_email_to", "");
		String cc = pref.getString("default_email_cc", "");
		String sbj = pref.getString("default_email_subject", "");
		Intent intent = new Intent(Intent.ACTION_SEND);

		if (to.length() > 0)
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		if (cc.length() > 0)
			intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		// For example, a stored subject "Report" wins over a passed "Sheet 1"; only an empty
		// stored value lets the caller's subject through.
		intent.putExtra(Intent.EXTRA_SUBJECT, sbj.length() > 0 ? sbj : subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.setType("text/plain");
		((Activity) context).startActivity(intent);
	}

	public void sendFile(String subject, String text, File file) {
		sendFileAs(subject, text, file, null);
	}

	public void sendFileAs(String subject, String text, File file,
			String mimeType) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String to = pref.getString("default_email_to", "");
		String cc = pref.getString("default_email_cc", "");
		String sbj = pref.getString("default_email_subject", "");
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_SEND);

		if (to.length() > 0)
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		if (cc.length() > 0)
			intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.putExtra(Intent.EXTRA_SUBJECT, sbj.length() > 0 ? sbj : subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// With no MIME type given, the message/rfc822 type is used for the file share.
		if (mimeType == null) {
			intent.setType("message/rfc822");
		} else {
			intent.setType(mimeType);
		}
		((Activity) context).startActivity(Intent.createChooser(intent,
				"Send Email"));
	}

	public void sendImages(String subject, String text, List<String> imagePaths) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String to = pref.getString("default_email_to", "");
		String cc = pref.getString("default_email_cc", "");
		String sbj = pref.getString("default_email_subject", "");
		Intent intent = new Intent();

		if (to.length() > 0)
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		if (cc.length() > 0)
			intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.putExtra(Intent.EXTRA_SUBJECT, sbj.length() > 0 ? sbj : subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		// Two or more paths go out as one ACTION_SEND_MULTIPLE with a Uri list; otherwise a single
		// ACTION_SEND carries one Uri.
		if (imagePaths.size() > 1) {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (String path : imagePaths) {
				uris.add(Uri.fromFile(new File(path)));
			}
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("image/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		} else {
			// This branch reads the first path, so the list must hold at least one entry.
			Uri uri = Uri.fromFile(new File(imagePaths.get(0)));
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		((Activity) context).startActivity(Intent.createChooser(intent,
				"How to you want to send"));
	}
}
