package com.britenex.share.mod.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.app.share.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Image loading tool to avoid OOM.
 */
public abstract class BitmapFileDecoder 
{
	/**
	 * Decodes an image file subsampled. The sample size grows by one while
	 * both dimensions divided by twice the sample size stay at or above maxSize.
	 * 
	 * @param file target file to load
	 * @param maxSize dimension constraint
	 * @return the decoded bitmap, or null on failure
	 */
	public static Bitmap decodeSampled(File file, int maxSize )
	{
		int inSampleValue = 1;
		Bitmap bitmap = null;
	
		if ( BaseApplication.debugMode) Log.e( "AbsMultimedia", "decodeFile: maxSize: " + maxSize );
		
    	try
    	{
    		//Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; // Queries the image dimensions
                                             // only, instead of allocating
                                             // storage for the pixels required
			
			FileInputStream inputStream = new FileInputStream( file );
	
			// This pass only fills outWidth and outHeight. The stream is consumed, so a second
			// stream is opened for the real decode.
			BitmapFactory.decodeStream(inputStream,null,options);
			inputStream.close();

		   // Find the sample size
		   int width_tmp=options.outWidth, height_tmp=options.outHeight;
		   while( true )
		   {
		   	  // Integer division. For 1000x800 with maxSize 100, sample 4 gives 125 and 100
		   	  // (kept), and sample 5 gives 80, so the loop stops at 5. It stays at 1 when either
		   	  // side is under twice maxSize.
		   	  if( width_tmp/inSampleValue/2 < maxSize || height_tmp/inSampleValue/2 < maxSize )
		   	  {		    
		      	break;
		      }
		      
		      inSampleValue++;
		   }
	
		   //Decode with inSampleSize
		   BitmapFactory.Options options2 = new BitmapFactory.Options();
		   	// The decoder may round this down to a power of two, so the bitmap can come out larger
		   	// than the loop implies.
		   	options2.inSampleSize = inSampleValue;          
			
			FileInputStream inputStream2 = new FileInputStream( file );
			bitmap = BitmapFactory.decodeStream( inputStream2, null, options2 );
			inputStream2.close();
			
		   if ( BaseApplication.debugMode) Log.e(  "AbsMultimedia", "decodeFile: final inSampleSize: " + inSampleValue );
	   	
       	} 
    	catch( IOException e ) 
    	{
    	}
    	
    	// null when an IOException occurs or the decoder returns nothing.
    	return bitmap;
	}
}
