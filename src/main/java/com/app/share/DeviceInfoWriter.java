package com.app.share;

import android.content.Context;

import com.britenex.share.utils.FormatUtils;
import com.britenex.share.utils.LogWriter;

/**
 * Writes what the app runs on into its start-up log.
 */
public class DeviceInfoWriter {

	public static void writeLog(LogWriter logger, Context context) {
		// Logs the brief device summary that FormatUtils builds for this context.
		logger.log(FormatUtils.deviceInfoBrief(context));
	}
}
