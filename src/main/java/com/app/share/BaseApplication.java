package com.app.share;

import android.app.Application;
import android.os.Environment;

public abstract class BaseApplication extends Application {
	public static boolean debugMode = false;
	
	//File paths
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	public static String languageCode = "en";
	
	public static float screenDensity;

	public static int dateFormatIndex = 7;
	public static int timeFormatIndex = 0;
	public static int sortMode = 0;
	public static int sortOrder;
	
	public static String unitId = "1";
	public static String currencySymbol = "$";
	public static String distanceUnit = "mile";
}
