/*
 * Logs messages at five Android log levels, with each constant routing print to the matching
 * android.util.Log call. Every p overload funnels into p(tag, msg, tr). That method does nothing
 * unless the shared static isDebugMode flag is set; otherwise it writes to logcat and then appends
 * a timestamped copy to trace2.txt. The byte helpers render arrays as unsigned decimal values.
 */
package com.vallalia.yacca.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public enum RLog {
	V{
		@Override
		void print(String tag, String msg, Throwable tr){
			Log.v(tag, msg, tr);
		}
	},
	D{
		@Override
		void print(String tag, String msg, Throwable tr){
			Log.d(tag, msg, tr);
		}
	},
	I{
		@Override
		void print(String tag, String msg, Throwable tr){
			Log.i(tag, msg, tr);
		}	
	},
	W{
		@Override
		void print(String tag, String msg, Throwable tr){
			Log.w(tag, msg, tr);
		}
	},
	E{
		@Override
		void print(String tag, String msg, Throwable tr){
			Log.e(tag, msg, tr);
		}
	};

    public static final String TAG = "yacca_sdk";

	/**
	 * Shared by all levels and true by default; setting it false silences both logcat and the file
	 * copy.
	 */
	public static boolean isDebugMode = true;

	public void p(String tag,String msg,Throwable tr){
		if(isDebugMode){
			print(tag, msg, tr);
			logtofile(msg,tr);
		}
	}
	public void logtofile(String msg , Throwable tr){
		SimpleDateFormat dformat = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
		String time = dformat.format(new Date());
		// Each entry starts on a new line, with the formatted time and a tab before the message.
		msg ="\n"+ time +"\t"+ msg;
		new FileUtils.FileBuilder(null).setExtra(null).setFileName("trace2.txt").setHandleType(FileUtils.HandleType.Append)
		.setPathType(FileUtils.PathType.SDCard).setSource(msg).build().doWork();
		if(tr!= null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The stack trace is rendered into memory so it can be appended to the same file as
			// raw bytes, after the message line.
			tr.printStackTrace (new PrintStream(baos));
			new FileUtils.FileBuilder(null).setExtra(null).setFileName("trace2.txt").setHandleType(FileUtils.HandleType.Append)
			.setPathType(FileUtils.PathType.SDCard).setSource(baos.toByteArray()).build().doWork();
		}
	}
	abstract void print(String tag, String msg, Throwable tr);
	
	public void p(String tag,String msg){
		p(tag, msg,null);
	}

    public void p(String msg,Throwable tr){
		p(TAG, msg,tr);
    }
	public void p(String msg){
		p(TAG, msg,null);
	}
	

	public void p(Object cls,String msg){
		p(cls.getClass().getName() + " --> " + msg);
	}
    	public void p(Object cls,String msg,Throwable tr){
    		p(cls.getClass().getName()+msg, tr);
    	}
    	
    	public static void pBytes(byte[] bytes){
		pBytes("byte is ", bytes);
	}
    	
	public static void pBytes(String prefix,byte[] bytes){
		pBytes(prefix, bytes, "#");
	}
	
	public static void pBytes(String prefix,byte[] bytes,String split){
		StringBuilder builder = new StringBuilder(prefix);
		// Masking with 0xFF prints bytes as 0..255, so {1, -1} with the default prefix gives "byte
		// is 1#255#", with the separator also after the last value.
		for(int i = 0; i < bytes.length; i++){
			builder.append((bytes[i] & 0xFF)).append(split);
		}
		I.p(builder.toString());
	
	}
public static String gBytes(byte[] bytes){
	// Null input yields null rather than an empty string; otherwise bytes are rendered the same
	// way, with "." as the separator.
	if(bytes != null){
		StringBuilder builder = new StringBuilder();
		for(byte value: bytes){
			builder.append(value& 0xFF ).append(".");
		}
		return builder.toString();
	}
	return null;
}
	
	
}
