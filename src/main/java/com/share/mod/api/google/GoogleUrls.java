package com.share.mod.api.google;

/**
 * Base URLs of Google's web services. The system property google.base.url, when set, replaces all of them
 * (e.g. "http://127.0.0.1:8080" for a local replacement server).
 */
public class GoogleUrls {

	public static final String BASE_URL_PROPERTY = "google.base.url";

	public static String accounts() {
		return base("https://accounts.google.com");
	}

	public static String spreadsheets() {
		return base("https://spreadsheets.google.com");
	}

	public static String picasaweb() {
		return base("https://picasaweb.google.com");
	}

	public static String googleapis() {
		return base("https://www.googleapis.com");
	}

	private static String base(String googleUrl) {
		String url = System.getProperty(BASE_URL_PROPERTY);
		return url == null || url.length() == 0 ? googleUrl : url;
	}
}
