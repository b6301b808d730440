/*
 * Scales a drawable resource so its width matches the display width while keeping its aspect
 * ratio. ResizeImage reads the display metrics and the resource's bitmap size through
 * Database.DB's resources and computes the target size. It then decodes the resource again and
 * passes that bitmap to getResizedBitmap, which builds a scaled copy with a Matrix. The copy is
 * wrapped in a new BitmapDrawable for the caller.
 */
package com.garroto.apps.android.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.garroto.apps.android.toolbox.protect.Database;

public class DynamicImageResizer
{
    private static final String TAG = "DynamicImageResizer";

    public static Drawable ResizeImage(int resourceIdImage)
    {
        Drawable resizedDrawable;
        DisplayMetrics displayMetrics = Database.DB.getResources().getDisplayMetrics();
        double displayWidth = displayMetrics.widthPixels;
        Log.d(TAG, "DisplayWidth = " + displayMetrics.widthPixels);
        Log.d(TAG, "DisplayHeight = " + displayMetrics.heightPixels);

        // The resource must be a bitmap image, since this cast throws ClassCastException for any
        // other drawable type.
        BitmapDrawable drawableImage = (BitmapDrawable) Database.DB.getResources().getDrawable(resourceIdImage);
        double imageHeight = drawableImage.getBitmap().getHeight();
        double imageWidth = drawableImage.getBitmap().getWidth();

        Log.d(TAG, "ImageWidth = " + imageWidth);
        Log.d(TAG, "ImageHeight = " + imageHeight);

        // Example: a display 1080 px wide and an image 540×300 give a ratio of 2.0, so the new
        // size is 1080×600; the int casts drop any fraction.
        double widthRatio = displayWidth / imageWidth;
        int newHeight = (int)(imageHeight * widthRatio);
        int newWidth = (int)(imageWidth * widthRatio);

        Log.d(TAG, "NEW ImageWidth = " + newWidth);
        Log.d(TAG, "NEW ImageHeight = " + newHeight);

        /*
         * get the previous bitmap
         */
        Bitmap bitmap    = BitmapFactory.decodeResource(Database.DB.getResources(), resourceIdImage);

        /*
         * create a new bitmap with the new settings
         */
        resizedDrawable  = new BitmapDrawable(Database.DB.getResources(), getResizedBitmap(bitmap, newHeight, newWidth));

        Log.d(TAG, "Drawable Width = " + resizedDrawable.getIntrinsicWidth());
        Log.d(TAG, "Drawable Height = " + resizedDrawable.getIntrinsicHeight());

        return resizedDrawable;
    }


    /*
     * This method resizes an image and returns a new bitmap
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
    {
        // Each axis gets its own scale factor, e.g. width 540 to 1080 gives scaleWidth 2.0; the
        // aspect ratio holds because both targets come from the same ratio, as long as this bitmap
        // has the size measured in ResizeImage.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();

        // resize the bitmap
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);

        return resizedBitmap;
    }
}
