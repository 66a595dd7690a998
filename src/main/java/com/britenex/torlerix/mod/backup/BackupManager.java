package com.britenex.torlerix.mod.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.torlerix.PrefBackupDrbx;
import com.torlerix.PrefBackupLocal11;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.EntryOperations;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FormField;
import com.torlerix.data.FormRecord;
import com.torlerix.data.ItemManager;
import com.torlerix.data.ItemRecord;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;
import com.app.share.BaseApplication;
import com.britenex.share.mod.backup.BackupFileInfo;
import com.britenex.share.mod.backup.XmlBackupWriter;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.FormatUtils;
import com.britenex.share.utils.LogWriter;
import com.britenex.share.utils.XmlEscaper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BackupManager extends BackupFileInfo {
	
	public static final String backupLogFile=MyApp.demoDataDir+File.separator+LogWriter.fileNames[2];
	public static final String liteBackupDir=MyApp.externalStoragePath + File.separator + "FormsXprLite" + File.separator + "backup";
	public static final String demoBackupDir=MyApp.externalStoragePath + File.separator + "FormsXprDemo" + File.separator + "backup";
	public static final String adBackupDir=MyApp.externalStoragePath + File.separator + "FormsXprAd" + File.separator + "backup";

	public static final String[] dropboxFolders={"/backup/","/image/"};
	public static final String[][] dropboxSyncPairs={
		{MyApp.imageDir+File.separator,"/image/"}
	};

	public static final String[][] imageSyncPairs={
		{MyApp.imageDir+File.separator,"/image/",},
	};

	private Class<BackupService10> serviceClass = BackupService10.class;
	private DBAdapter dbHelper;
	
	public BackupManager(Context context,int backupType) {
		super(context,MyApp.backupDir,backupType);
		dbHelper=new DBAdapter(context);
	}
	
	
	public void startBackgroundBackup(boolean showNotif,boolean forceFullOnline){
		
		Intent intent=new Intent(context,serviceClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		
		intent.putExtra("mExtraBackupType", 2);
		intent.putExtra("mExtraShowNotif", showNotif);
		intent.putExtra("mExtraForceFullOnline", forceFullOnline);
		context.startService(intent); //start the service, and call its onStartCommand() with this intent 
		Toast.makeText(context, "Background backup job started", Toast.LENGTH_SHORT).show();
	}

	public void setSkipAutoBackup(boolean skipBackup){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spe=sp.edit();
		spe.putBoolean("key_backup_skip_auto", skipBackup);
		spe.commit();
	}
	
	public void runAutoBackupIfDue(){
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean skipBackup=sp.getBoolean("key_backup_skip_auto", false);
		if(skipBackup){
			//unmark user option to skip next backup
			SharedPreferences.Editor spe=sp.edit();
			spe.putBoolean("key_backup_skip_auto", false);
			spe.commit();
		}else{
			File file = context.getDatabasePath("data");
			if(file.isFile()){
				long bktime=latestBackupTime();
				long dbtime=file.lastModified();
				
				if(MyApp.debugMode){Log.e("Backup10","bktime: "+DateUtils2.formatDateTime(bktime));}
				if(MyApp.debugMode){Log.e("Backup10","dbtime: "+DateUtils2.formatDateTime(dbtime));}
				
				if (bktime<dbtime){
					
					Intent intent=new Intent(context,serviceClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent.putExtra("mExtraBackupType", 1);
					intent.putExtra("mExtraShowNotif", false);
					intent.putExtra("mExtraForceFullOnline", false);
					context.startService(intent); //start the service, and call its onStartCommand() with this intent 
					if(MyApp.debugMode){Toast.makeText(context, "Background backup job started", Toast.LENGTH_SHORT).show();}
				}else{
					if(MyApp.debugMode){Log.e("Backup10","no backup");}
				}
			}
		}
	}
	
	public void scheduleAutoBackup(){
		
		AlarmManager am=(AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean status=sp.getBoolean("backup_enabled", false);
		int choice=FormatUtils.parseIntOrZero(sp.getString("backup_interval", "1"));

		//Background backup will be run by this BackupService
		
		Intent intent=new Intent(context, serviceClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		
		intent.putExtra("mExtraBackupType", 0);
		PendingIntent pintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		if(status){
			int delay=30000; //first run 30 sec after scheduling
			long time=System.currentTimeMillis()+delay;
			am.setRepeating(AlarmManager.RTC_WAKEUP, time, backupIntervals[choice], pintent);
			if(BaseApplication.debugMode){Log.e("Backup10","alarm trigger at "+DateFormat.format("k:m s S a",time));}
			Toast.makeText(context,	"Auto-backup setting changed!\nBackup run rescheduled.",Toast.LENGTH_LONG).show();
		}else{
			am.cancel(pintent);
			if(BaseApplication.debugMode){Log.e("Backup10","alarm cancelled ");}
			Toast.makeText(context, "Auto-backup setting changed!\nBackup run cancelled.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	//call with temporary path/data_b  as outFileName
	public void exportDatabaseDat(String outFileName){

		dbHelper.open();
		String path = dbHelper.getDatabasePath();
		
		resultCode=999;
		resultMessage="";

		if(BaseApplication.debugMode){Log.e("Backup10","Restore 1. Check source file status");}
		boolean result=false;
		try {
			result=dbHelper.restoreDatabaseFile(path, outFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(result){
			resultCode=0;
			resultMessage="Created database backup";
		}else{
			resultCode=100;
			resultMessage="Cannot create backup file"+"\n"+result;
		}
		if(BaseApplication.debugMode){Log.e("Backup10","backupDat1: "+path+" ... "+outFileName);}
		if(BaseApplication.debugMode){Log.e("Backup10", "backupDat1: "+resultMessage);}
		
		dbHelper.close();
	}

	public void restoreDatabaseDat(String chosenFile){
		
		dbHelper.open();
		String currdbpath=dbHelper.getDatabasePath();
		String tmpfile=MyApp.backupDir+File.separator+"data.tmp";
		resultCode=999;
		resultMessage="";
		
		if(BaseApplication.debugMode){Log.e("Backup10","Restore 1. Check source file status");}
		File source=new File(chosenFile);
		if(source==null || !source.isFile()){
			resultCode=200;
			resultMessage="Source file not found. File:"+chosenFile;
			if(BaseApplication.debugMode){Log.e("Backup10",resultMessage);}
			dbHelper.close();
		
		}else{
			if(BaseApplication.debugMode){Log.e("Backup10","Source file found. File:"+chosenFile);}
			try {
				Scanner sonar=new Scanner(new FileInputStream(source));
				String		firstWord=sonar.next();
				String		secondWord=sonar.next();
				sonar.close();
				
				if (firstWord.equals("SQLite") && secondWord.equals("format")){
					if(BaseApplication.debugMode){Log.e("Backup10","Good! signature found:"+firstWord+" "+secondWord);}
				}else{
					resultCode=201;
					resultMessage="Source is not right backup file. No signature found!";
					if(BaseApplication.debugMode){Log.e("Backup10",resultMessage);}
					dbHelper.close();
					return; //terminate
				}
				
			} catch (Exception e) {
				resultCode=202;
				resultMessage="Exception occured while reading file "+e.getMessage();
				dbHelper.close();
				return; //terminate
			}
			
			if(BaseApplication.debugMode){Log.e("Backup10","Restore 2. Create backup of current db image");}
			
			boolean result=FileUtils.copyFile(currdbpath, tmpfile);
			if(!result){
				resultCode=203;
				resultMessage="Cannot create current db image backup"+"\n"+result;
				if(BaseApplication.debugMode){Log.e("Backup10",resultMessage);}
				dbHelper.close();
			
			}else{
				if(BaseApplication.debugMode){Log.e("Backup10","Good! Temp file created: "+tmpfile);}
				
				if(BaseApplication.debugMode){Log.e("Backup10","Restore 3. Update db image");}
				try {
					result=dbHelper.copyDatabaseFile(chosenFile, currdbpath);
					if(!result){
						resultCode=204;
						resultMessage="Cannot update current db image with backup"+"\n"+result;
						if(BaseApplication.debugMode){Log.e("Backup10",resultMessage);}
					}else{
						resultCode=0;
						resultMessage="Database restored (DAT)";
						if(BaseApplication.debugMode){Log.e("Backup10","Good! db image overwritten");}
					}
				} catch (Exception e) {
					resultCode=205;
					resultMessage="Cannot update current db image with backup"+"\n"+e.getMessage();
					if(BaseApplication.debugMode){Log.e("Backup10",resultMessage);}
					e.printStackTrace();
				}
				dbHelper.close();
			}
		}
	}

	
	public void exportDatabaseXml(String fileName){
		
		dbHelper.open();
		SQLiteDatabase db=dbHelper.db;
		String[] tablenames = DBAdapter.mainTableNames;
		int tb_cnt;
	    Cursor		getit;
	    int 		row_cnt;
	    int		 	col_cnt;
	    int			row_pos;
	    int			col_pos;
	    
	    String		colName;
	    String		colValue;
	    
		int curr=0;
		
		resultCode=999;
		resultMessage="";
		
		try{
			File outputFile=new File(fileName);
			FileOutputStream fos=new FileOutputStream(outputFile);
			BufferedOutputStream bos=new BufferedOutputStream(fos);
			XmlBackupWriter bw=new XmlBackupWriter(bos);
			
			bw.writeXmlHeader();
			bw.writeDatabaseStart(db.getPath()); //database path
			
			for (tb_cnt=0;tb_cnt<tablenames.length;tb_cnt++){
			    bw.writeTableStart(tablenames[tb_cnt]);
				getit=db.rawQuery("select * from "+tablenames[tb_cnt], new String[0]);  
				
				row_cnt=getit.getCount();
				if(BaseApplication.debugMode){Log.e("Backup10","Table "+tablenames[tb_cnt]+" row count "+row_cnt);}				
				
				for(row_pos=0;row_pos<row_cnt;row_pos++){

					getit.moveToPosition(row_pos); //set the pointer 
					col_cnt=getit.getColumnCount();
					
					bw.writeRowStart(); 
					
				    for(col_pos=0;col_pos<col_cnt;col_pos++){
					    	colName=getit.getColumnName(col_pos);
					    	colValue=getit.getString(col_pos);
					    	if(colValue==null){colValue="";}else{
					    		colValue=XmlEscaper.escape(colValue);
					    	}
					
	    			    	bw.writeColumn(colName,colValue);
					}
					
				    bw.writeRowEnd();
				    
					if(backupType==0){
						curr++; 
						//progress for main table
						if(context instanceof PrefBackupLocal11){
							((PrefBackupLocal11)context).showStatus("Creating backup\n" +
									"Record exported: "+curr);
						}
					}
				}
				getit.close();
				bw.writeTableEnd();
			}
		
			bw.writeDatabaseEnd();
			bw.endDocument();
			
			bos.close();
			fos.close();
			
			resultCode=0;
			resultMessage="Success";
		}catch (Exception e){
			e.printStackTrace();
			resultCode=301;
			resultMessage="Failed!"+"\n"+"backupXML exception occured"+e.toString();
			if(BaseApplication.debugMode){Log.e("Backup10", "backupXML exception occured"+e.toString());}
		}
		dbHelper.close();
	
	}
	
	public void restoreDatabaseXml(String xmlFile){

		dbHelper.open();
		EntryOperations entryrep = new EntryOperations(context, dbHelper);
		FieldOperations fieldrep = new FieldOperations(context, dbHelper);
		 SheetManager shtrep = new SheetManager(context, dbHelper);
		 ItemManager itmrep = new ItemManager(context, dbHelper);
		int curr=0;
		
		resultCode=999;
		resultMessage="";
		
		if(BaseApplication.debugMode){Log.e("Backup10","Restore 1. Check source file status");}
		File source=new File(xmlFile);
		if(source==null || !source.isFile()){
			resultCode=400;
			resultMessage="Source file not found. File:"+xmlFile;
			if(BaseApplication.debugMode){Log.e("Backup10",resultMessage);}
			dbHelper.close();
		
		}else{
			if(BaseApplication.debugMode){Log.e("Backup10","Source file found. File:"+xmlFile);}
			
			//check the fourth word of the header
			try {
				Scanner sonar=new Scanner(source);
				sonar.next();
				sonar.next();
				sonar.next();
				String signature=sonar.next();
				sonar.close();
				
				if (signature.contains("com.britenex.torlerix") || signature.contains("com.britenex.formsxpresslite") || signature.contains("com.britenex.formsxpressdemo") || signature.contains("com.britenex.formsxpressadvr")){
					if(BaseApplication.debugMode){Log.e("Backup10","Good! signature found:"+signature);}
				}else{
					resultCode=401;
					resultMessage="Source is not right backup file. No signature found! Source header: "+signature;
					if(BaseApplication.debugMode){Log.e("Backup10",resultMessage);}
					dbHelper.close();
					return;
				}
				
			} catch (Exception e) {
				resultCode=402;
				resultMessage="Exception occured while reading file "+e.getMessage();
				dbHelper.close();
				return;
			}
			
				//find the current tables
				String [] tablenames=DBAdapter.mainTableNames;
				
				//recreate all tables (empty the table to avoid double entry!), kept only if the whole file is read
				dbHelper.db.beginTransaction();
				dbHelper.recreateTables(tablenames);
					if(MyApp.debugMode){Log.e("Backup10","rebuilding tables. ");}
				//Rebuilding the data
				FileInputStream fis=null;
				try{
					XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
					XmlPullParser parser=factory.newPullParser();
					File xmlFileObj=new File(xmlFile);
					fis = new FileInputStream(xmlFileObj);
					parser.setInput(fis, "utf-8");
					
					String tableName = "";
					String columnName = "";
					FormRecord entry = new FormRecord();
					FormField field = new FormField();
					SheetRecord sheet = new SheetRecord();
					ItemRecord item = new ItemRecord();

					while (parser.getEventType()!=XmlPullParser.END_DOCUMENT){
						
						if(parser.getEventType()==XmlPullParser.START_TAG){
							
							if(parser.getName().equals("table")){
								tableName=parser.getAttributeValue(0);				//set the table name
						
							}else if(parser.getName().equals("row")){
								if(tableName.equals(tablenames[0])){
									entry = new FormRecord();
								}else if(tableName.equals(tablenames[1])){
									field = new FormField();
								}else if(tableName.equals(tablenames[2])){
									sheet = new SheetRecord();
								}else if(tableName.equals(tablenames[3])){
									item = new ItemRecord();
								}
							}else if(parser.getName().equals("col")){
								columnName=parser.getAttributeValue(0);				//set the column name
							}
							
						}else if (parser.getEventType()==XmlPullParser.TEXT){
							
							if(tableName.equals(tablenames[0])){
								entry.setField(columnName,parser.getText()); 
							}else if(tableName.equals(tablenames[1])){
								field.setColumnValue(columnName,parser.getText()); 
							}else if(tableName.equals(tablenames[2])){
								sheet.setField(columnName,parser.getText()); 
							}else if(tableName.equals(tablenames[3])){
								item.setField(columnName,parser.getText());
							}
							
						}else if (parser.getEventType()==XmlPullParser.END_TAG){
							
							if(parser.getName().equals("row")){
								
								   long row_id=-1;
								   if(tableName.equals(tablenames[0])){
									   row_id=entryrep.updateEntry(entry);
								   }else if(tableName.equals(tablenames[1])){
									   row_id=fieldrep.updateField(field);
								   }else if(tableName.equals(tablenames[2])){
									   row_id=shtrep.replaceSheet(sheet);
								   }else if(tableName.equals(tablenames[3])){
									   row_id=itmrep.saveItem(item);
								   }
								   
									if(backupType==0){
										if(row_id>0){
											curr++;
										}
										if(context instanceof PrefBackupLocal11){
											((PrefBackupLocal11)context).showStatus("Restoring database\n" +
													"Record imported: "+curr);
										}else if(context instanceof PrefBackupDrbx){
											((PrefBackupDrbx)context).showStatus(
													"Restoring database\n" +
													"Record imported: " + curr);
										}
									}

							}
								
						}
						parser.next();  //need a next() to prevent infinite loop error!
					}
					
					dbHelper.db.setTransactionSuccessful();
					resultCode=0;
					resultMessage="Database restored (XML)";
				}catch(Throwable t){
					t.printStackTrace();
					resultCode=403;
					resultMessage="Exception occured while restoring database."+t.toString();
				}
				dbHelper.db.endTransaction();
				if(fis!=null){try{fis.close();}catch(Exception e){}}
				
				dbHelper.close();
			}
		
		}
	
}
