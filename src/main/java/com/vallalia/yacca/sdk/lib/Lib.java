/*
 * Loads the yacca4android native library when the class loads, falling back to a fixed absolute
 * path. Exposes yaLink, a native call on byte arrays.
 */
package com.vallalia.yacca.sdk.lib;

import android.annotation.SuppressLint;

@SuppressLint("SdCardPath")
public class Lib {
	static {
		// 如果loadlibrary失败,那么直接指定文件路径加载
		try {
			System.loadLibrary("yacca4android");
		} catch (UnsatisfiedLinkError e) {
			try {
				String libPath = "/data/data/com.Qunar/lib/";
				String libName = "lib" + "yacca4android" + ".so";
				System.load(libPath + libName);
			} catch (UnsatisfiedLinkError e2) {
				throw e2;
			}
			
		}
	}

	public static native byte[] yaLink(byte[] data);

}
