/*
 * Returns fields copies of the filter wrapped as a LIKE contains-pattern, e.g. 2 and "ab" give
 * {"%ab%","%ab%"}.
 */
package com.torlerix.data;

public class LikePatternBuilder {

	public static String[] buildLikePatterns(int fields, String filter) {
		final String[] likeParams;
		// initialize array
		
		likeParams = new String[fields];
		
		for (int i=0; i<fields; i++){
			likeParams[i] = "%" + filter + "%";
		}
		return likeParams;
	}
}
