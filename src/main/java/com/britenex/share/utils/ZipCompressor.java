package com.britenex.share.utils;

import android.util.Log;

import com.app.share.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {
    public static boolean compress(File file, String[] files) {
        return compress(file.getAbsolutePath(), files);
    }

    public static boolean compress(String zipFile, String[] files) {
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(zipFile);
            CheckedOutputStream checksum = new CheckedOutputStream(dest, new Adler32());
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(checksum));
            out.setMethod(ZipOutputStream.DEFLATED);
            byte data[] = new byte[BUFFER];
            for(int i = 0; i < files.length; i++) {
                File f = new File(files[i]);
                if(BaseApplication.debugMode) Log.e("ZipUtil", "Adding: " + f.getName());
                FileInputStream fi = new FileInputStream(f);
                origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(f.getName());
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            out.close();
            return true;
        } catch (Exception e) {
            if(BaseApplication.debugMode) Log.e("ZipUtil", "Compressing: failed", e);
        }
        return false;
    }

    private static final int BUFFER = 2048;
}
