/*
 * Static lookup tables for field input types. The five arrays are parallel with ten entries each,
 * and their positions line up with the type codes other classes test, such as 1 number, 3 barcode,
 * 4 image and 5 photo.
 */
package com.torlerix.data;

import android.text.InputType;

import com.britenex.formsxpressdemo.R;

public class FieldTypes {
	
	/**
	 * Columns requested when loading field rows; FormField.loadFromCursor reads them by position,
	 * so this order must match it.
	 */
	public final static String[] columnNames = DBAdapter.l002Columns;

	public final static String[] typeLabels = {
		"Text",
		"Number",
		"Date & Time",
		"Barcode/QR code scan",
		"Image attachment",
		"Photo taking",
		"Date",
		"Time",
		"Check Box",
		"Comment"
	};
	
	public final static String[] typeKeys = {
			"text",
			"number",
			"datetime",
			"barcode",
			"image",
			"photo",
			"date",
			"time",
			"checkbox",
			"comment"
		};	    


	public final static int[] typeIconsSmall = {
		R.drawable.ic_72_text,
		R.drawable.ic_72_number,
		R.drawable.ic_72_datetim,
		R.drawable.ic_72_barcode,
		R.drawable.ic_72_image,
		R.drawable.ic_72_camera,
		R.drawable.ic_72_date,
		R.drawable.ic_72_clock,
		R.drawable.ic_72_task,
		R.drawable.ic_72_comment
	};
	
	public final static int[] typeIconsMaterial = {
		R.drawable.ic_md_text_5,
		R.drawable.ic_md_number_5,
		R.drawable.ic_md_calendar_tm_5,
		R.drawable.ic_md_barcode_5,
		R.drawable.ic_md_image_5,
		R.drawable.ic_md_camera_5,
		R.drawable.ic_md_calendar_5,
		R.drawable.ic_md_clock_5,
	    R.drawable.ic_md_task_5, // checkbox
	    R.drawable.ic_md_menu_5 // comment
	};
	
	/**
	 * Keyboard flags per type: text allows several lines, number accepts signed decimals, and
	 * every other type uses a plain text keyboard.
	 */
	public final static int[] typeInputFlags = {
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT
	};
}
