package com.britenex.share.mod.backup;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.share.BaseApplication;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.FormatUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Base for backup handling in one directory; backupSuffixes and backupTypeNames share indexes: 0
 * scheduled, 1 auto, 2 manual.
 */
public abstract class BackupFileInfo
{
	/**
	 * Available case for back up type representation
	 */
	public final static String[] backupSuffixes =
	{
		".schd",	// scheduled
	    ".auto",	// auto on exit
	    ".manu",	// manual
	};
	
	/**
	 * Available case for back up type representation
	 */
	public final static String[] backupTypeNames =
	{
		"scheduled",	// scheduled
	    "auto",			// auto on exit
	    "manual",		// manual
	};
	
	 /**
     * Keys to identify backup actions
     */
    public final static String[] backupTypeKeys =
    {
    	"BACKUP_SCHEDL",
      	"BACKUP_LATEST",
        "BACKUP_MANUAL",
        "RESTOR_MANUAL",
    };
	
	/**
	 * Backup intervals in milliseconds
	 */
	public final static long[] backupIntervals =
	{
		43200000,
		86400000,
		259200000,
		604800000,
	};
	
	/**
	 * Backup file names carry their creation time in this pattern, and parseBackupTime relies on
	 * it to read that time back.
	 */
	public final static SimpleDateFormat DATE_FORMAT = 
							new SimpleDateFormat( "yyyy_MM_dd_HH_mm_ss" );
	
	public Context context;
	
	/**
	 * BACKUP_SCHEDL = 0;
     * <p>
     * BACKUP_LATEST = 1;
     * <p>
     * BACKUP_MANUAL = 2;
     * <p>
     * RESTOR_MANUAL = 3;
	 */
	public int backupType;
	
	/**
	 * Backup directory
	 */
	public String backupDir;
	
	/**
	 * Status message for the last backup opreation
	 */
	public String resultMessage = "";
	
	/**
	 * Status code for the last backup opreation
	 */
	public int resultCode = 0;
	
	
	public BackupFileInfo( Context context, String backupDir, int backupType )
	{
		this.context = context;
		this.backupType = backupType;
		this.backupDir  = backupDir;
	}

    /**
     * Traversal all local backup files, find out the latest one by time.
     * 
     * @return
     */
    public long latestBackupTime()
    {
    	// Stays 0 when the directory is missing, holds no ".msz" file, or no name parses.
    	long latestBackupTime = 0;
    	
    	long tmpTime;
        
        File[] files = new File( backupDir ).listFiles();
        if ( files != null )
        {
            for ( File file : files )
            {
            	String fileName = file.getName();
                
            	// Only names containing ".msz" are treated as backups; other files in the
            	// directory are ignored.
            	if ( fileName.contains(".msz") )
            	{
            		tmpTime = parseBackupTime( fileName );
            		
            		if ( tmpTime > latestBackupTime )
            			latestBackupTime = tmpTime;
            	}

            }
       }
       
      if ( BaseApplication.debugMode) Log.e( "Backup01", "Count: Latest: " + DateUtils2.formatDateTime( latestBackupTime ) );
      
       return latestBackupTime;
    }
	
	/**
	 * Parse out the time from backup file name, which is created at that time. <p>
	 * 
	 * Note: <p>
	 * Specified SimpleDateFormat for file name parsing is mandatory.
	 * Thus it is strictly used in only backup file handlings
	 * 
	 * @param name
	 * @return
	 */
	public static long parseBackupTime( String name ) 
	{
	        // Accepts a bare name or a path; only the last segment is parsed.
	        name = name.contains("/") ? new File( name ).getName() : name;
	        
	            name = name.replaceAll( ".msz","" );
	            
	    	    // Strips every type suffix so only the timestamp part reaches DATE_FORMAT.
	    	    for ( String backupType : backupSuffixes )
	    	    {
	    	    	name = name.replaceAll( backupType, "" );
	    	    }
	    
	    	    // A name that fails to parse yields 0, which ranks older than any parsed backup.
	    	    long backupTime = 0;
	    	    
	    	    try
	    	    {
	    	    	backupTime = DATE_FORMAT.parse( name ).getTime();
	    	    }
	    	    catch ( ParseException e1 )
	    	    {
	    	    	e1.printStackTrace();
	    	    }
	
	        return backupTime;
	}
	
	
	/**
	 * Remove outdated backup files
	 */
	public int removeOldBackups( int backupType )
	{ 
		// backupType must be 0 to 2 because it indexes backupSuffixes. Manual keeps the newest 1
		// file, auto keeps 2, and scheduled keeps the user's count (default 10).
		int deleteCount = 0; 
		int numRecentFiles = 1;
		
		String backupSuffix = backupSuffixes[backupType];
        
   		if ( backupType == 1 ) // auto
            numRecentFiles = 2;
        else if ( backupType == 0 ) // scheduled
        {
        	// keep backups as many as user want
            numRecentFiles = PreferenceManager.getDefaultSharedPreferences( context )
            				.getInt( "key_backup_count", 10 );
            
            // A count of 0 or less keeps every scheduled backup.
            if ( numRecentFiles <= 0 )
            	return deleteCount;
        }
        
        File[] files = new File( backupDir ).listFiles();
        if ( files != null )
        {
            List<String> fileNames = new ArrayList<String>();
            for ( int i = 0, len = files.length; i < len; i++ )
            {
            	if ( files[i].isFile() )
            	{
                    String fileName = files[i].getName();
                    
                    if ( fileName.contains( backupSuffix ) )
                    {
                        fileNames.add( fileName );
                    }
                }
           }
           
           final int count = fileNames.size();
           if ( count > 0 && count > numRecentFiles )
           {
               // Descending string order puts the newest first because the timestamp fields are
               // zero-padded and run from year down to second. Every entry from index
               // numRecentFiles onward is deleted.
               Collections.sort( fileNames, Collections.reverseOrder() );
   
               for ( int i = numRecentFiles; i < count; i++ )
               {
                   // Only files that were actually removed are counted.
                   if ( FileUtils.deleteIfExists( new File( backupDir, fileNames.get( i ) ) ) )
                       deleteCount++;
               }
           }
        }   
        
        if ( BaseApplication.debugMode) Log.e( "Backup01", "removeOldBackup: deleteCount: " + deleteCount );
        
        return deleteCount;
	}

	
	/**
	 * Writes brief device info into sysInfoFile and returns its absolute path, or null if no file
	 * exists afterwards.
	 */
	public String prepareBackupFile( File sysInfoFile )
	{
		// Store information about the device
        FileUtils.writeTextFile( sysInfoFile,
        								FormatUtils.deviceInfoBrief( context ),
        								false, false );
        return sysInfoFile.isFile()
                ? sysInfoFile.getAbsolutePath()
                : null;
	}
	
	
	/**
	 * This method is used for checking whether the backup date.dat file was made
	 * in the same system or not.<br/>
	 * If different device made it then returns false else returns true.
	 * 
	 * @param datFile
	 * @return boolean
	 */
	public boolean isBackupFromSameDevice( File datFile )
	{
		// Only the first line is compared, against "Model: " plus Build.MODEL. A missing, empty or
		// unreadable file counts as a different device.
		boolean isMadeInSameSys = false;
		if ( datFile == null || !datFile.isFile() 
				|| datFile.length() == 0 )
		{
			if ( BaseApplication.debugMode ) Log.e( "Backup01", "IsBackupDatMadeInSameSys: SysInfoFile not exist" );
			return isMadeInSameSys;
		}
		try
		{
			Scanner sysInfo = new Scanner( datFile );
			String line = sysInfo.nextLine();
			sysInfo.close();
			if ( BaseApplication.debugMode ) Log.e( "Backup01", "IsBackupDatMadeInSameSys: line: " + line );
			if ( line.equals( "Model: " + Build.MODEL ) )
			{
				isMadeInSameSys = true;
			}
		}
		catch ( Exception e )
		{
			if ( BaseApplication.debugMode ) Log.e( "Backup01", "IsBackupDatMadeInSameSys: Exception occured while reading file " + e.getMessage() );
		}
		return isMadeInSameSys;
	}
	
}
