/*
 * Implements ExifHelper.IHelper with android.media.ExifInterface, reading the orientation tag from
 * the file at path.
 */
package qunar.legoOld.compat;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 用ExifInterface读取图片的方向, 返回需要旋转的角度(0/90/180/270)
 */
class ExifHelperSdk5 implements ExifHelper.IHelper {

	@Override
	public int getOrientation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations, and a missing tag read as ORIENTATION_NORMAL,
			// all fall to 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			// An unreadable file also gives 0, the same as an upright image.
			return 0;
		}
	}
}
