/*
 * Selects once, by API level, how an image's EXIF orientation is read: ExifHelperSdk5 from API 5,
 * and below that a stub that always reports 0; getExifOrientation only forwards the path.
 */
package qunar.legoOld.compat;

import android.os.Build;

/**
 * 处理Exif信息
 * 
 * 
 */
public class ExifHelper {
	static final String TAG = "ExifHelper";
	static IHelper IMPL;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			IMPL = new ExifHelperSdk5();
		} else {
			IMPL = new IHelper() {
				@Override
				public int getOrientation(String path) {
					return 0;
				}
			};
		}
	}

	interface IHelper {
		int getOrientation(String path);
	}

	/**
	 * 获取exif的方向信息 <br>
	 * 
	 * 当SDK版本在Build.VERSION_CODES.ECLAIR以及之上时， 可以使用ExifInterface处理Exif信息
	 * <br>
	 * 
	 * @param path
	 *            提供Exif信息的图片路径
	 * @return
	 */
	public static int getExifOrientation(String path) {
		return IMPL.getOrientation(path);
	}
}
