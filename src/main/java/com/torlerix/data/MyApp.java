package com.torlerix.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.share.BaseApplication;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

public class MyApp extends BaseApplication{

    public static final String demoDataDir = externalStoragePath + File.separator + "FormsXprDemo";
    public static final String exportDir = demoDataDir + File.separator + "export";
    public static final String backupDir = demoDataDir + File.separator + "backup";
    public static final String imageDir = demoDataDir + File.separator + "image";
    
	@Override
	public void onCreate() {
		
		loadPreferences();
		
		super.onCreate();

	}

	public void loadPreferences(){
		
		languageCode = "en";
		screenDensity = getResources().getDisplayMetrics().density;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		dateFormatIndex = prefs.getInt("format_date1", 7);

		timeFormatIndex = prefs.getInt("format_time1", 0);
		
		unitId = prefs.getString("prf_format_duration", "1");
		
		String cur = prefs.getString("format_currency1", "");
		String curSymbol;
		if(cur == null  ||  cur.length() <= 0){
			try{
				Currency currency = Currency.getInstance(Locale.getDefault());
				curSymbol = currency.getSymbol();
			}catch(Exception e){
				curSymbol = "$";
			}
		}else{
			curSymbol = cur;
		}
		currencySymbol = curSymbol;
		
		sortMode = 12;

	}

}
