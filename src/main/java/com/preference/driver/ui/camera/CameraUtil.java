/*
 * Re-encodes pictures as JPEG scaled toward about 2 MB, writes them under a fixed external-storage
 * folder and registers them in the media store. It also resolves a content or file URI to a
 * filesystem path and maps a preview tap to a focus rectangle in -1000..1000 coordinates.
 * compressImageAndSave chains decodeFile, compressImage, decodeByteArray and insertImage, and
 * stops with null at the first failure. PATH and IMAGE_URI are set once in the static block and
 * shared by every call. compressImage recycles the bitmap it receives.
 */
package com.preference.driver.ui.camera;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.preference.driver.tools.QLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CameraUtil {

    /** The camera pages call these helpers through this instance. */
    public static final CameraUtil INSTANCE = new CameraUtil();
    public static final String PATH;
    public static final Uri IMAGE_URI;

    static {
        // Ends with a separator so insertImage can append a bare file name; the folder is created
        // on the first write if it is absent.
        PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "DriverCar" + File.separator;

        IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Returns null when the file cannot be decoded, compression yields no bytes, the compressed
     * bytes fail to decode, or the write fails; the picture is encoded once here and again inside
     * insertImage.
     */
    public static String compressImageAndSave(Context mAct, String picPath) {
        String imageFilePath = null;
        Bitmap original = BitmapFactory.decodeFile(picPath);
        byte[] imgBytes = null;
        if (original == null) {
            return null;
        }
        imgBytes = compressImage(original);
        if ((imgBytes == null) || (imgBytes.length == 0)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
        if (bitmap != null) {
            long now = System.currentTimeMillis();
            // The same millisecond value names the file and becomes DATE_TAKEN, e.g. a time of
            // 123456789 gives 123456789.jpg; an existing file of that name is overwritten.
            String fileName = now + ".jpg";
            PathUriEntity entity = insertImage(mAct.getContentResolver(), PATH, now, fileName, bitmap);
            if (entity != null) {
                imageFilePath = entity.path;
            }
        }
        return imageFilePath;
    }

    /**
     * 压缩图片
     */
    public static byte[] compressImage(Bitmap orignal) {
        if (orignal == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        orignal.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        // Quality needed to fit roughly into 2 MB
        float kb = 2 * 1024 * 1024F / bytes.length;
        // Quality scales by how far the full-quality size exceeds 2 MB: a 4 MB first encoding
        // gives 2097152/4194304 = 0.5, so q = 50; at or under 2 MB the ratio is capped at 1, q
        // stays 100 and the first encoding is kept.
        int q = (int)(100 * (kb > 1F ? 1F : kb));
        if (q < 100) {
            bos.reset();
            orignal.compress(Bitmap.CompressFormat.JPEG, q, bos);
        }
        // The caller's bitmap is recycled here, so it must not be drawn or compressed again after
        // this call.
        orignal.recycle();
        bytes = bos.toByteArray();

        return bytes;
    }

    /**
    * Writes the compressed bitmap to targetPath + name and registers it in the media store
    * together with its DATE_TAKEN. Returns null if writing the file fails.
    */
    public static PathUriEntity insertImage(ContentResolver cr, String targetPath, long dateTaken, String name, Bitmap source) {
        BufferedOutputStream imageOut = null;
        // filePath goes into the DATA column even when no file was written.
        String filePath = targetPath + name;
        PathUriEntity entity = new PathUriEntity();
        try {
            File filePicture = new File(targetPath);
            if (!filePicture.exists()) {
                filePicture.mkdirs();
            }
            // Without a bitmap no file is written, the media store entry is still inserted
            if (source != null) {
                imageOut = new BufferedOutputStream(new FileOutputStream(filePath, false));

                imageOut.write(compressImage(source));
                imageOut.flush();
                imageOut.close();
                // Cleared after a successful close so the finally block closes only a stream left
                // open by a failed write.
                imageOut = null;
                entity.path = filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A write failure returns before the media store insert, so no entry is created for a
            // partial file.
            return null;
        } finally {
            if(imageOut != null){
               try {
                    imageOut.close();
                } catch (Throwable t) {
                }
            }
        }
        ContentValues values = new ContentValues(6);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, filePath);
        // The insert may return null, which the entity then carries as its uri while path is still
        // set.
        Uri url = cr.insert(IMAGE_URI, values);
        entity.uri = url;
        return entity;
    }

    public static DisplayMetrics getScreenWH(Context mContext) {
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        return mDisplayMetrics;
    }

    public static Rect calculateTapArea(int mFocusAreaWidth, int mFocusAreaHeight, float areaMultiple, float x, float y,
                                        int previewWidth, int previewHeight, int displayValue, int displayOrientation) {
        // The focus box is scaled first, e.g. 100 x 100 with areaMultiple 1.5 gives 150 x 150
        // pixels.
        int areaWidth = (int) (mFocusAreaWidth * areaMultiple);
        int areaHeight = (int) (mFocusAreaHeight * areaMultiple);

        int centerX = (previewWidth + previewHeight) / 2;
        int centerY = (displayValue + displayOrientation) / 2;

        double unitX = ((double) previewHeight - previewWidth) / 2000;
        double unitY = ((double) displayOrientation - displayValue) / 2000;


        // Convert the coordinates to driver format.
        int left = clamp((int) ((x - areaWidth / 2 - centerX) / unitX), -1000, 1000);
        int top = clamp((int) ((y - areaHeight / 2 - centerY) / unitY), -1000,  1000);
        int right = clamp((int) (left + areaWidth / unitX), -1000, 1000);
        int bottom = clamp((int) (top + areaHeight / unitY), -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    public static int clamp(int x, int min, int max) {
        // For example clamp(1200, -1000, 1000) is 1000 and clamp(-5, -1000, 1000) is -5.
        return x > max ? max : (x < min ? min : x);
    }

    /** Check if this device has a camera */
    public static boolean checkCameraHardware(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public String getPATH() {
        return PATH;
    }

    public static final int getHeightInPx(Context context) {
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    public static final int getWidthInPx(Context context) {
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    @SuppressLint("NewApi")
	public static String getRealPathFromUri(Context context, Uri uri) {

		if (uri == null)
			return null;
        
        QLog.LogTag tag = QLog.LogTag.info;
        new StringBuilder().append(uri.toString());
        QLog.log();
        
		String result = null;
		try {
			// A null scheme throws here and the catch below turns it into a null result; schemes
			// other than content and file also give null.
			if (uri.getScheme().equalsIgnoreCase("content")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                    String wholeID = DocumentsContract.getDocumentId(uri);
                    
                    // The document ID is split on the colon and the part after it is used as the
                    // media row ID; an ID without a colon throws and ends with null.
                    String id = wholeID.split(":")[1];
                    
                    String[] column = { MediaStore.Images.Media.DATA };
                    
                    String sel = MediaStore.Images.Media._ID + "=?";
                    
                    Cursor cursor = context.getContentResolver().
                            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, sel, new String[]{ id }, null);
                    
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    
                    result = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    
				} else {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Other content URIs are asked for their own DATA column; a provider lacking
                    // it throws from getColumnIndexOrThrow, giving null.
                    Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // If the query returns no rows, the result is null.
                    result = cursor.moveToFirst() ? cursor.getString(column_index) : null;
                    cursor.close();
				}
			} else if (uri.getScheme().equalsIgnoreCase("file")) {
				result = uri.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
