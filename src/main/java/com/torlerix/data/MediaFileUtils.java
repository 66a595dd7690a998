package com.torlerix.data;

import android.util.Log;

import com.britenex.share.mod.bitmap.BitmapFileDecoder;
import com.britenex.share.utils.FileUtils;

import java.io.File;

public class MediaFileUtils extends BitmapFileDecoder {

  // --------------------------------------------------------------
  // Multimedia: copy and repair
  // --------------------------------------------------------------

  public static String copyImageToMedia(String src, long imageUniqueid) {
    String imageRepairPath = MyApp.imageDir;
    String mediaFileName = null;

    if (src != null && src.length() != 0) {
      File from = new File(src);
      if (from != null && from.getParent() != null) {
        // Files already under "/FormsXprDemo/image" are not copied and give null. An empty source
        // or a failed copy also gives null.
        if (!from.getParent().contains("/FormsXprDemo/image")) {
          String fixName = FileUtils.uniqueFileName(imageRepairPath, from.getName(), imageUniqueid);
          File to = new File(imageRepairPath, fixName);
          if (FileUtils.copyFile(from, to)) {
            if (MyApp.debugMode) Log.e("Multimedia", "fixing: to. " + to.getAbsolutePath());
            mediaFileName = to.getName();
          }
        }
      }
    }

    return mediaFileName;
  }

  /**
   * Resolves a stored media reference to a path in the media folder.
   * A full path is kept unless the file exists in the media folder.
   */
  public static String resolveMediaPath(String src) {
    // src must be non-null. A path is switched to the media folder only if a file of that name
    // exists there, e.g. "x/y/p.jpg" becomes imageDir/p.jpg. Otherwise it is returned unchanged.
    if (src.contains("/")) {
      // Filename with absolute path
      String path = MyApp.imageDir;
      String filename = src.substring(src.lastIndexOf("/") + 1);
      File outputFile = new File(path, filename);
      if (outputFile.isFile()) {
        src = outputFile.getAbsolutePath();
      }
    } else {
      // Filename without absolute path
      src = MyApp.imageDir + File.separator + src;
    }

    return src;
  }
}
