/*
 * Entry point for the wrappers. Class initialization runs sys.load and then native_init once, and
 * the constructor sets up per-instance native state. init then takes an HciSdkConfig and optional
 * auth bytes. Afterwards the instance answers state and auth queries, creates timers and shuts
 * down through close and waitForClosed.
 */
package com.velvalia.sdk;

import hci.sys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class HciSdk extends HciNative {
	static {
		sys.load(HciSdk.class);

		native_init();
	}

	public HciSdk() {
		ctor();
	}

	/**
	 * Copies the stream in 8 KB chunks until read returns -1 and does not close the stream. An
	 * empty stream yields a zero-length array, and the result fits the byte[] init overload.
	 */
	static public byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];

		for (;;) {
			int n = is.read(buf);
			if (n == -1) {
				break;
			}
			baos.write(buf, 0, n);
		}

		return baos.toByteArray();
	}

	/**
	 * The channel size is cast to int, so the file must fit in a single direct buffer of less than
	 * 2 GiB. The file is closed in the finally block even when reading throws.
	 */
	public static ByteBuffer readFile(String filename) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(filename, "r");
		try {
			FileChannel ch = raf.getChannel();
			ByteBuffer buf = ByteBuffer.allocateDirect((int) ch.size());
			ch.read(buf);
			((Buffer) buf).flip();
			return buf;
		} finally {
			raf.close();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		i("sys", "HciSdk.finalize called");
		super.finalize();
	}

	static private native void native_init();

	private native void ctor();

	public native void e(String tag, String msg);
	public native void w(String tag, String msg);
	public native void i(String tag, String msg);
	public native void d(String tag, String msg);
	public native void t(String tag, String msg);

	public native int state();
	public native boolean inLoopThread();
	public native void setLogLevel(int level);
	public native int logLevel();

	public native HciAuthInfo getAuthInfo();
	public native int sessionCount();

	private native int init(HciSdkConfig cfg, ByteBuffer authData, Object a);

	public int init(HciSdkConfig cfg, Object a) {
		// The cast is needed because a bare null would match both the ByteBuffer and byte[]
		// overloads and would not compile.
		return init(cfg, (ByteBuffer)null, a);
	}

	public int init(HciSdkConfig cfg, byte[] authData, Object a) {
		// A null authData throws NullPointerException when its length is read.
		return init(cfg, ByteBuffer.allocateDirect(authData.length).put(authData), a);
	}

	public native void close();

	public native void waitForClosed(IVoidCB cb);

	public native void waitForClosed();

	/**
	 * HciTimer's constructor is private, so Java code gets timers from this factory.
	 */
	public native HciTimer newTimer(ITimerCB cb);
}
