/*
 * Decodes an image file through MediaFileUtils.decodeSampled and rescales it so its longer side
 * fits a size given in density-independent units, storing the bitmap and its pixel dimensions in
 * public fields.
 */
package com.torlerix.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;

public class ScaledBitmap
{
  public float density;
  public Bitmap bitmap;
  public int scaledWidth, scaledHeight;

  public ScaledBitmap(Context context)
  {
    density = context.getResources().getDisplayMetrics().density;
  }

  public synchronized void loadScaled(File file, int maxSize)
  {
    bitmap = null;
    // maxSize is converted to pixels, so 100 at density 1.5 becomes 150; the compound assignment
    // truncates the result to an int.
    if(density > 0 && density != 1)
      maxSize *= density;
    Bitmap src = MediaFileUtils.decodeSampled(file, maxSize);
    if(src == null)
      return;
    int width = src.getWidth(), height = src.getHeight();

    int maxImageSize = Math.max(width, height);
    float scaleWidth, scaleHeight;
    // An 800x400 image with maxSize 200 gives a scale of 0.25 and a 200x100 result.
    if(maxImageSize > maxSize)
    {
      scaleWidth = ((float) maxSize) / maxImageSize;
      scaleHeight = ((float) maxSize) / maxImageSize;
    }
    else
    {
      //don't shrink
      scaleWidth = 1.01f;
      scaleHeight = 1.01f;
    }

    // CREATE A MATRIX FOR THE MANIPULATION
    Matrix matrix = new Matrix();
    // RESIZE THE BIT MAP
    matrix.postScale(scaleWidth, scaleHeight);
    scaledWidth = (int) (scaleWidth * width);
    scaledHeight = (int) (scaleHeight * height);
    // "RECREATE" THE NEW BITMAP
    bitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);

    src.recycle();
  }
}
