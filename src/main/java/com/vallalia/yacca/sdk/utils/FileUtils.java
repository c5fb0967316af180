/*
 * Performs one file operation described by a FileBuilder. The builder collects a context, file
 * name, optional sub-folder, location type, operation and byte source; build copies them into a
 * FileUtils, and doWork resolves the folder and then writes, appends, deletes or reads the file.
 * The result type depends on the operation: Boolean for writes and deletes, and File, InputStream,
 * String or byte[] for reads. It returns null when storage, the folder or the file is unavailable,
 * or when I/O fails.
 */
package com.vallalia.yacca.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;

@SuppressLint("NewApi")
public class FileUtils {

	/**
	 * Sources larger than 1048576 bytes are wrapped in a BufferedOutputStream before writing.
	 */
	private static final int THRESHOLD = 1024 * 1024;// 当数据源字节数大于该数时，将采用buffer方式写文件

	private String mFileName = null;// 文件名称
	private String mExtra = null;// 存储路径为sdcard时，要存储到的子文件夹
	private PathType mPathType = null;// 存储路径类型
	private Context mContext = null;// 上下文
	/**
	 * Add, which truncates or creates the file, is the default operation.
	 */
	private HandleType mType = HandleType.Add;// 操作类型
	private byte[] mSource = null;// 数据源

	/**
	 * do not call it by yourself
	 */
	FileUtils(FileBuilder builder) {
		mFileName = builder.fileName;
		mExtra = builder.extra;
		mPathType = builder.pathType;
		mSource = builder.source;
		mType = builder.type;
		mContext = builder.context;
	}

	/**
	 * 出现异常则返回null 如果sdcard不可用 使用sdcard的操作都会返回null
	 * 
	 * @return Object（File方式：File；流方式：InputStream；String方式：String；字节流方式：byte[]；删除或添加；Boolean）
	 */
	public Object doWork() {
		// External storage counts as usable only in the MEDIA_MOUNTED state, and this also gates
		// the free-space check below.
		boolean sdcardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (sdcardAvailable) {
			File path2 = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path2.getPath());
			int cc = sf.getAvailableBlocks();
			int yy = sf.getBlockSize();
			// Free bytes are available blocks times block size, widened to long before
			// multiplying; for example, 1000 blocks of 4096 bytes give 4096000.
			long tt = (long) cc * yy;
			if (mType == HandleType.Add && mSource != null) {
				// An Add returns null when free external space is under twice the source length,
				// so a 3 MB source needs 6 MB free; this runs whatever the path type, and Append
				// skips it.
				if (tt < mSource.length * 2 && tt >= 0) {
					return null;
				}
			}
		}

		File dir = null;

		// 根据存储路径类型获取存储路径
		if (mPathType == PathType.SDCard || mPathType == PathType.ExternalCache
				|| mPathType == PathType.ExternalFiles) {// 存储到sdcard
			if (!sdcardAvailable) {// sdcard不可用
				return null;
			}

			switch (mPathType) {
			case SDCard:
				dir = Environment.getExternalStorageDirectory();
				if (mExtra != null) {
					// One leading and one trailing slash are trimmed, so "/logs/" becomes "logs",
					// and the trimmed value is stored back into mExtra.
					if (mExtra.endsWith("/")) {
						mExtra = mExtra.substring(0, mExtra.length() - 1);
					}
					if (mExtra.startsWith("/")) {
						mExtra = mExtra.substring(1, mExtra.length());
					}
					// The sub-folder, with any missing parents, is created if it does not exist
					// yet.
					dir = new File(dir.getPath() + "/" + mExtra);
					if(!dir.exists()) {
						dir.mkdirs();
					}
				}
				break;
			case ExternalFiles:
				dir = mContext.getExternalFilesDir(null);
				break;
			case ExternalCache:
				dir = mContext.getExternalCacheDir();
				break;
			default:
				break;
			}
		} else {
			// Only Cache and Files map to internal folders, and SDCardOrCache leaves dir null; a
			// path type must be set, because switching on a null enum throws.
			switch (mPathType) {
			case Cache:
				dir = mContext.getCacheDir();
				break;
			case Files:
				dir = mContext.getFilesDir();
				break;
			default:
				break;
			}
		}
		// getExternalFilesDir and getExternalCacheDir can return null, and that case also ends
		// here.
		if (dir == null) {
			// 没有获取到文件夹返回null
			return null;
		}

		File file = new File(dir.getPath() + "/" + mFileName);// 获取到文件，这里不去判断文件是否存在，让各个条件的实现自己判断

		// Append adds to the end only when the file exists and otherwise creates it; both write
		// types throw IllegalArgumentException without a source.
		if (mType == HandleType.Add || mType == HandleType.Append) {// 写
			if (mSource == null) {
				throw new IllegalArgumentException("you must set a source for file");
			}
			OutputStream os = null;
			try {
				if (mType == HandleType.Append && file.exists()) {
					os = new FileOutputStream(file, true);
				} else {
					os = new FileOutputStream(file);
				}

			} catch (FileNotFoundException e) {
				return null;
			}
			// The wrapper is added after opening, so the flush before close pushes the buffered
			// bytes into the file.
			if (mSource.length > THRESHOLD) {
				os = new BufferedOutputStream(os);
			}
			try {
				os.write(mSource);
				os.flush();
				os.close();
			} catch (IOException e) {
				// 写入失败时关闭流并返回null
				try {
					os.close();
				} catch (IOException e1) {
				}
				return null;
			}
			return true;
		} else if (mType == HandleType.Delete) {// 删除
			// Returns true whenever the file existed before delete was called, and Boolean false
			// rather than null when it did not.
			if (file.exists()) {
				file.delete();
				return true;
			}
			return false;
		} else if (mType == HandleType.GetFile || mType == HandleType.GetStream || mType == HandleType.GetString
				|| mType == HandleType.GetBytes) {// 读
			// Every read type returns null when the file does not exist.
			if (file.exists()) {
				if (mType == HandleType.GetFile) {
					return file;
				} else if (mType == HandleType.GetStream) {
					try {
						return new FileInputStream(file);
					} catch (FileNotFoundException e) {
						return null;
					}
				} else if (mType == HandleType.GetBytes) {
					try {
						// The length is cast to int, and an empty file gives null rather than an
						// empty array.
						int length = (int) file.length();
						if (length <= 0) {
							return null;
						}
						byte[] val = new byte[length];
						FileInputStream fi = new FileInputStream(file);
						int read;
						try {
							read = fi.read(val);
						} finally {
							fi.close();
						}
						// A single read call must fill the whole array; a short read returns null
						// instead of partial data.
						if (read == length) {
							return val;
						}
						return null;
					} catch (FileNotFoundException e) {
						return null;
					} catch (IOException e) {
						return null;
					}
				} else if (mType == HandleType.GetString) {
					try {
						// FileReader decodes with the platform default charset, copying 1024 chars
						// at a time into the StringWriter.
						FileReader fir = new FileReader(file);
						StringWriter sw = new StringWriter();
						char[] cs = new char[1024];
						int count = 0;
						try {
							while ((count = fir.read(cs)) != -1) {
								sw.write(cs, 0, count);
							}
						} finally {
							fir.close();
						}
						sw.flush();
						sw.close();
						return sw.toString();
					} catch (FileNotFoundException e) {
						return null;
					} catch (IOException e) {
						return null;
					}
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Each setter returns the builder so calls chain, for example new
	 * FileBuilder(ctx).setFileName("a.txt").setPathType(PathType.Files).setSource("hi").build().doWork().
	 */
	public static class FileBuilder {
		String fileName = null;// 文件名称
		String extra = null;// 存储路径为sdcard时，要存储到的子文件夹
		PathType pathType = null;// 存储路径类型
		HandleType type = HandleType.Add;
		byte[] source = null;
		Context context = null;

		public FileBuilder(Context context) {
			this.context = context;
		}

		public FileBuilder setFileName(String fileName) {
			this.fileName = fileName;
			return this;
		}

		public FileBuilder setExtra(String extra) {
			this.extra = extra;
			return this;
		}

		public FileBuilder setPathType(PathType pathType) {
			this.pathType = pathType;
			return this;
		}

		public FileBuilder setHandleType(HandleType handleType) {
			type = handleType;
			return this;
		}

		public FileBuilder setSource(byte[] source) {
			this.source = source;
			return this;
		}

		/**
		 * Encodes with the platform default charset, and null text throws NullPointerException.
		 */
		public FileBuilder setSource(String text) {
			source = text.getBytes();
			return this;
		}

		public FileUtils build() {
			return new FileUtils(this);
		}
	}

	/**
	 * Delete, Add and Append change the file, while the four Get types read it back in different
	 * forms.
	 */
	public enum HandleType {
		Delete, Add, Append, GetFile, GetStream, GetString, GetBytes
	}

	/**
	 * 对文件进行操作的路径类型
	 */
	public enum PathType {
		/**
		 * SDCardOrCache has no case in doWork and resolves to no folder.
		 */
		SDCard, Cache, Files, ExternalCache, ExternalFiles, SDCardOrCache
	}
}
