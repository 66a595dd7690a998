package com.britenex.share.utils;

public class XmlEscaper {

	/** Escapes the characters that XML text and attribute values may not hold. */
	public static String escape(String text) {
		if (text == null) return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
}
