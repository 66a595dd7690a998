package com.britenex.torlerix.mod.sheets;

import android.text.Html;

import com.britenex.share.utils.TextUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * One row read from a CSV file or a spreadsheet: the column names and the row's values, in the same order.
 */
public class ImportRow {
	public List<String> names = new ArrayList<String>();
	public List<String> values = new ArrayList<String>();

	/** The row's label in a list: its non-empty values. */
	public String getName() {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			if (value == null || value.length() == 0) continue;
			if (sb.length() > 0) sb.append(", ");
			sb.append(value);
		}
		return sb.toString();
	}

	public String toHtml() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			sb.append("<b>").append(Html.escapeHtml(names.get(i))).append("</b>: ")
					.append(Html.escapeHtml(i < values.size() ? values.get(i) : "")).append("<br>");
		}
		return sb.toString();
	}

	/** The CSV line of the column names. */
	public String getHeader() {
		return csvLine(names);
	}

	/** The CSV line of the values. */
	public String getRow() {
		return csvLine(values);
	}

	private static String csvLine(List<String> cells) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cells.size(); i++) {
			if (i > 0) sb.append(",");
			sb.append(TextUtils2.quoteCsv(cells.get(i)));
		}
		return sb.append("\n").toString();
	}
}
