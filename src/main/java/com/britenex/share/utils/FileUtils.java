/*
 * Static helpers for files on disk: deleting single files or name-matched sets, writing text with
 * an optional UTF-8 byte-order mark, copying and truncating files, adding .nomedia markers and
 * choosing a free file name. deleteMatchingFiles filters with RegexFileFilter and removes each
 * match through deleteIfExists. Failures are reported through return values such as counts,
 * booleans or a status string; copyStream is the one method that declares IOException.
 */
package com.britenex.share.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {

	public static boolean deleteIfExists(File file) {
		if(!file.exists()) {
			// A missing file counts as deleted, so the result is true for files that are already
			// gone.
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
			// A null regex selects every entry in the folder; a path that is not a directory, or
			// one listFiles cannot read, deletes nothing and returns 0.
			if (regex == null) matching_files = dir.listFiles();
			else matching_files = dir.listFiles(new RegexFileFilter(regex));

			if (matching_files != null && matching_files.length > 0) {
				for (File file : matching_files) {
					// Subfolders can match too; File.delete fails on a non-empty one, which is
					// then not counted.
					if (FileUtils.deleteIfExists(file)) deleted++;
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
			// Null or empty data returns a failure message before any file is touched.
			if (data == null || data.length() <= 0) return "Failed!\nNothing to write";

			File checkDir = Environment.getExternalStorageDirectory();
			// Writing is gated on the external storage root being writable.
			if(checkDir.canWrite()) {
				if (!file.isFile()) file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file, append);
				try {
					// The BOM bytes go to the raw stream before the UTF-8 writer wraps it, so they
					// land ahead of this call's data.
					if (withBOM) fos.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}); // attach BOM for UTF-8

					OutputStreamWriter outStreamWriter = new OutputStreamWriter(fos, "UTF-8"); // write as UTF-8
					BufferedWriter output = new BufferedWriter(outStreamWriter);

					output.write(data);
					output.close();
				} finally {
					// Runs even if the writer throws; after output.close has already closed fos,
					// this second close has no effect.
					fos.close();
				}

				status = "Success\nFile \"" + file.getName() + "\" successfully created. Please check the [" + file.getPath() + "] folder in SD card";
			}else {
				status = "Failed!\nFile creation failed. cannot write to SD card";
			}
		} catch (Throwable t) {
			status = "Failed!\nException: " + t.toString();
		}

		return status;
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			// Both streams are closed in every case, including when read or write throws.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
		} finally {
			in.close();
			out.close();
		}
	}

	public static boolean copyFile(File from, File to) {
		// try-with-resources closes in if opening the output file fails; on the normal path
		// copyStream has already closed it.
		try (InputStream in = new FileInputStream(from)) {
			copyStream(in, new FileOutputStream(to));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean copyFile(String from, String to) {
		return copyFile(new File(from), new File(to));
	}

	public static void clearFile(File file) {
		try {
			// Opening without append truncates the file to zero length, creating it if absent;
			// errors are ignored.
			new FileOutputStream(file).close();
		} catch (IOException e) {
		}
	}

	/** Creates ".nomedia" in each folder that lacks it; returns how many were created. */
	public static int createNomediaFiles(String[] directories) {
		int created = 0;
		for (String directory : directories) {
			try {
				// createNewFile returns false for an existing marker, so only new ones are
				// counted; a missing folder throws and is skipped.
				if (new File(directory, ".nomedia").createNewFile()) created++;
			} catch (IOException e) {
			}
		}
		return created;
	}

	/** A name not yet taken in the folder: the name itself, else the name with the id before its extension. */
	public static String uniqueFileName(String directory, String name, long id) {
		int dot = name.lastIndexOf('.');
		// A leading dot as in ".hidden" is not treated as an extension.
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		String candidate = name;
		for (int i = 1; new File(directory, candidate).exists(); i++) {
			// For "photo.jpg" and id 42: "photo.jpg" if free, then "photo_42.jpg", then
			// "photo_42_2.jpg", and so on.
			candidate = base + "_" + id + (i > 1 ? "_" + i : "") + ext;
		}
		return candidate;
	}
}
