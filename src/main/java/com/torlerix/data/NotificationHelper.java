/*
 * Builds and posts status-bar notifications through NotificationCompat, each opening a given
 * Intent when tapped. showBackupNotification is a preset of showNotification that opens the backup
 * log viewer.
 */
package com.torlerix.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.app.share.BaseApplication;
import com.britenex.share.utils.ViewLogfile;

public class NotificationHelper {

	Context context;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	/** notifyId allows you to update the notification later on. 
	 *  requestCode is used for the pending intent.
	 */
	public void showNotification(int notifyId, int requestCode, Intent intent, int smallIconId,
            String info, String title, String message, boolean notifSound) {
		String ringType = null;
		if (notifSound) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// The sound is looked up only when requested, and the stored ring type URI falls back
			// to the system notification sound. With notifSound false, the builder gets a null
			// sound.
			ringType = prefs.getString("alarm_notif_ring_type", "content://settings/system/notification_sound");
		}
		Uri soundUri = (notifSound) ? Uri.parse(ringType) : null;

		if (BaseApplication.debugMode) {
			// In debug mode the requestCode is appended to the message, so it shows in the
			// notification text.
			message = message + requestCode;
		}

		// Prepare intent which is triggered if the notification is selected
		PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

		long when = System.currentTimeMillis();

		Bitmap mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.torlerix_icon);

		Notification notif = new NotificationCompat.Builder(context)
		.setSmallIcon(smallIconId)
		.setLargeIcon(mLargeIcon)
		.setContentTitle(title)
		.setContentText(message)
		.setWhen(when)
		.setContentIntent(pIntent)
		.setContentInfo(info)
		.setSound(soundUri)
		.build();

		// Assigning the field replaces any flags the builder set, leaving only FLAG_AUTO_CANCEL,
		// which removes the notification when tapped.
		notif.flags = Notification.FLAG_AUTO_CANCEL;

		// Fire the notification
		NotificationManager mNotificationMgr =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same notifyId replaces the earlier notification rather than
		// adding a second one.
		mNotificationMgr.notify(notifyId, notif);
	}


	/** Backup complete, short message, view summary / log file */
	public void showBackupNotification(String info, String title, String message) {
		Intent extendNotif = new Intent(context, ViewLogfile.class);
		extendNotif.putExtra("mExtraLogFile", BackupManager.backupLogFile);
		extendNotif.putExtra("mExtraLogTitle", "Backup");
		// The same string resource id serves as notifyId and requestCode, so each backup notice
		// replaces the last one. It plays no sound.
		showNotification(R.string.service_backup, R.string.service_backup, extendNotif, R.drawable.notif_letter_fx, info, title, message, false);
	}
}
