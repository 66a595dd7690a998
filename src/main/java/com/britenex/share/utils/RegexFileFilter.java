/*
 * Accepts a file name only when the whole name matches the regex, which is compiled once in the
 * constructor; an invalid pattern throws there.
 */
package com.britenex.share.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

class RegexFileFilter implements FilenameFilter {
	private final Pattern pattern;

	public RegexFileFilter(String patternString) {
		pattern = Pattern.compile(patternString);
	}

	@Override
	public boolean accept(File dir, String filename) {

		return pattern.matcher(filename).matches();
	}

}
