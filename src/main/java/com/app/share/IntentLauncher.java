package com.app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.share.mod.api.google.AuthActivityGoogle2;
import com.torlerix.data.ActivityLauncher;

import java.io.File;

/**
 * Starts the screens and the other apps that the shared screens reach.
 */
public class IntentLauncher {

	public static void startGoogleAuth(Activity activity) {
		activity.startActivity(new Intent(activity, AuthActivityGoogle2.class));
	}

	/**
	 * Only a toast is shown for this and for startCramAuth below; no screen is started.
	 */
	public static void startQuizletAuth(Activity activity) {
		Toast.makeText(activity, "Quizlet is not available in this edition", Toast.LENGTH_SHORT).show();
	}

	public static void startCramAuth(Activity activity) {
		Toast.makeText(activity, "Cram is not available in this edition", Toast.LENGTH_SHORT).show();
	}

	public static void openUrl(Activity activity, String url) {
		start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** The help page: the demo's page (with Get Pro), or the new-features page. */
	public static void openHelp(Activity activity, boolean demo, boolean newFeatures) {
		// newFeatures takes precedence over demo: newFeatures=true gives 6 whatever demo is,
		// demo=true alone gives 1, and neither gives 3.
		activity.startActivity(ActivityLauncher.buildHelpIntent(activity, newFeatures ? 6 : demo ? 1 : 3));
	}

	/** Shares the link to the app in the store. */
	public static void shareLink(Activity activity) {
		start(activity, Intent.createChooser(ActivityLauncher.buildShareIntent(), null));
	}

	public static void shareFile(Activity activity, String path) {
		// The title is the last path segment, so "/sdcard/a/log.txt" is shared as "log.txt".
		shareFile(activity, path, new File(path).getName());
	}

	public static void shareFile(Activity activity, String path, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType(path));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		// The same title serves as the mail subject extra and as the chooser's heading.
		start(activity, Intent.createChooser(intent, title));
	}

	public static void openFile(Activity activity, String path, int flags) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType(path));
		// The caller's flags are added to the intent's flags rather than replacing them.
		intent.addFlags(flags);
		start(activity, intent);
	}

	public static void launchImagePicker(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The picked image comes back to the activity's onActivityResult under requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	public static void launchCamera(Activity activity, int requestCode, String photoPath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app is asked to write the photo to photoPath; the activity learns the outcome
		// in onActivityResult under requestCode.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		activity.startActivityForResult(intent, requestCode);
	}

	private static String mimeType(String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		return type == null ? "*/*" : type;
	}

	public static void start(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No app found to open it", Toast.LENGTH_SHORT).show();
		}
	}
}
