package com.britenex.share.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtils2 {

	public static boolean deleteIfExists(File file) {
		if(!file.exists()) {
			return true;
		}
		return file.delete();
	}

	public static int deleteMatching(String directory, String regex) {
		return deleteMatchingFiles(directory, regex, false);
	}

	public static int deleteMatchingFiles(String directory, String regex, boolean createNoMedia) {
		int deleted = 0;
		File dir = new File(directory);

		if (dir != null && dir.isDirectory()) {
			File[] matching_files;
			if (regex == null) matching_files = dir.listFiles();
			else matching_files = dir.listFiles(new RegexFileFilter(regex));

			if (matching_files != null && matching_files.length > 0) {
				for (File file : matching_files) {
					if (FileUtils2.deleteIfExists(file)) deleted++;
				}
			}

			if (createNoMedia) {
				final File noMedia = new File(dir, ".nomedia");
				if (!noMedia.isFile()) {
					try {
						noMedia.createNewFile();
					} catch (Exception exc) {
					} //create .nomedia to not show on gallery
				}
			}
		}

		return deleted;
	}

	public static String writeTextFile(File file, String data, boolean append, boolean withBOM) {
		String status;
		try {
			if (data == null || data.length() <= 0) return "Failed!\nNothing to write";

			File checkDir = Environment.getExternalStorageDirectory();
			if(checkDir.canWrite()) {
				if (!file.isFile()) file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file, append);
				if (withBOM) fos.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}); // attach BOM for UTF-8

				OutputStreamWriter outStreamWriter = new OutputStreamWriter(fos, "UTF-8"); // write as UTF-8
				BufferedWriter output = new BufferedWriter(outStreamWriter);

				output.write(data);
				output.close();

				status = "Success\nFile \"" + file.getName() + "\" successfully created. Please check the [" + file.getPath() + "] folder in SD card";
			}else {
				status = "Failed!\nFile creation failed. cannot write to SD card";
			}
		} catch (Throwable t) {
			status = "Failed!\nException: " + t.toString();
		}

		return status;
	}

}
