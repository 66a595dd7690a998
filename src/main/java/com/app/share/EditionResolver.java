/*
 * Turns an exact package-name string into a fixed small integer, so callers can branch on a number
 * instead of comparing strings. Each known name maps to exactly one distinct value from 0 to 26.
 * Any other string gets -1.
 */
package com.app.share;

public class EditionResolver {

	/**
	 * Returns an index in 0..26 for a recognized name, or -1 otherwise; callers must treat -1 as
	 * the unknown case.
	 */
	public static int indexOfPackage(String packageName) {
		// Comparisons call equals on the argument, so a null packageName throws
		// NullPointerException instead of returning -1. Matching is exact and case-sensitive. The
		// names are all distinct, so the order of checks never changes the result.
		if(packageName.equals("com.britenex.starnotedemo"))
			return 0;
		else if(packageName.equals("com.britenex.starnoteproa"))
			return 1;
		else if(packageName.equals("com.britenex.barcodeexpdemo"))
			return 2;
		else if(packageName.equals("com.britenex.barcodeexpproa"))
			return 3;
		else if(packageName.equals("com.britenex.flashcardsbuddydemo"))
			return 4;
		else if(packageName.equals("com.britenex.flashcardsbuddyproa"))
			return 5;
		else if(packageName.equals("com.britenex.classbuddydemo"))
			return 6;
		else if(packageName.equals("com.britenex.classbuddypro"))
			return 7;
		else if(packageName.equals("com.britenex.orangediaryproa"))
			return 8;
		else if(packageName.equals("com.britenex.orangediarydemo"))
			return 9;
		else if(packageName.equals("com.britenex.timepunchproa"))
			return 10;
		else if(packageName.equals("com.britenex.timepunchdemz"))
			return 11;
		else if(packageName.equals("com.britenex.timepunchlite"))
			return 12;
		else if(packageName.equals("com.britenex.classbuddytest"))
			return 13;
		else if(packageName.equals("com.britenex.smartgoalsproa"))
			return 14;
		else if(packageName.equals("com.britenex.smartgoalsdemo"))
			return 15;
		else if(packageName.equals("com.britenex.mtimerproa"))
			return 16;
		else if(packageName.equals("com.britenex.mtimerdemo"))
			return 17;
		else if(packageName.equals("com.britenex.movieexpproa"))
			return 18;
		else if(packageName.equals("com.britenex.movieexpdemo"))
			return 19;
		else if(packageName.equals("com.britenex.torlerix"))
			return 20;
		else if(packageName.equals("com.britenex.formsxpressdemo"))
			return 21;
		else if(packageName.equals("com.britenex.booksxpressproa"))
			return 22;
		else if(packageName.equals("com.britenex.booksxpressdemo"))
			return 23;
		else if(packageName.equals("com.britenex.inventoryxproa"))
			return 24;
		else if(packageName.equals("com.britenex.inventoryxdemo"))
			return 25;
		else if(packageName.equals("com.britenex.bowelmove"))
			return 26;
		
		
		// Reached for any unmatched string, including the empty string.
		return -1;
	}

}
