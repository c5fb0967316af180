/*
 * Collects static helpers used across the SDK: main-thread dispatch and toasts, emptiness checks,
 * activity navigation, service and network probes, stream and file reading, and a byte codec. The
 * codec frames data as a 4-byte big-endian length followed by that many bytes. int2byte and
 * readInt encode and decode the prefix, packList and appendItem write frames, and unpackList and
 * readBytes read them back, so writers and readers must agree on this layout.
 */
package com.vallalia.yacca.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallalia.yacca.sdk.YType;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Utils {
	public static void runOnUiThread(Runnable r){
		// Runs inline when already on the main thread, so UI-thread callers see the effect before
		// this returns; from any other thread it is queued.
		if(Looper.myLooper() == Looper.getMainLooper()){
			r.run();
		}else{
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
	
	public static void showTip(final Context context,final String msg, final boolean longShow) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, longShow?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
			}
		});
	}
	public static void showTip(final Context context,final String msg){
		showTip(context, msg, false);
	}
	
	/**
	 * Null, empty collections, empty maps and zero-length CharSequences count as empty; any other
	 * object, including an empty array, returns false.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isEmpty(Object value){
		if(value == null){
			return true;
		}else{
			if(value instanceof Collection){
				if(((Collection) value).isEmpty() || ((Collection) value).size() == 0){
					return true;
				}
			}else if(value instanceof Map){
				if(((Map) value).isEmpty() || ((Map) value).size() == 0){
					return true;
				}
			}else if(value instanceof CharSequence){
				return TextUtils.isEmpty((CharSequence)value);
			}
		}
		return false;
	}

	public static Object[] splitHost(String addr){
		// Expects "host:port", so "h:80" gives {"h", 80}. Input without a colon throws
		// ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
		String[] ta = addr.split(":");
		return  new Object[]{ta[0],Integer.parseInt(ta[1])};
	}
	
	
	public static void jump(Activity from, Class<? extends Activity> to){
		jump(from, to, true);
	}
	public static void jump(Activity from, Class<? extends Activity> to,boolean keepcurrent){
		jump(from, to, keepcurrent,null,null);
	}
	public static void jump(Activity from, Class<? extends Activity> to,boolean keepcurrent,String[] keys,Serializable[] values){
		Intent intent = new Intent();
		intent.setClass(from.getApplicationContext(), to);
		// Extras are paired by index up to the shorter of the two arrays, and are skipped entirely
		// if either array is null.
		if(keys != null && values != null){
			int len = Math.min(keys.length, values.length);
			for(int i = 0; i < len;i++){
				intent.putExtra(keys[i],values[i]);
			}
		}
		// When keepcurrent is false the source activity is finished before the new one is started.
		if (!keepcurrent) {
			from.finish();
		}
		from.startActivity(intent);
	}
	
	
	/**
	 * 判断服务是否开启
	 */
	public static boolean serviceIsWorked(Context context, final String serviceName) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		// Matches on the fully qualified class name of each running service, so serviceName must
		// include the package.
		for (int i = 0; i < runningService.size(); i++) {
			if (serviceName.equals(runningService.get(i).service.getClassName())){
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	
	/**
	 * 网络状态
	 */
	  public static boolean isNetworkAvailable(Context context) {    
	    if(context == null) return false;
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);    
	    if(cm == null)    {    
	      RLog.D.p("couldn't get connectivity manager");    
	    } else {    
	      NetworkInfo[] info = cm.getAllNetworkInfo();    
	      if(info != null) {    
	        // Returns true as soon as any reported network is CONNECTED; a missing manager or a
	        // null list yields false.
	        for(NetworkInfo n : info) {    
	          if(n.getState() == NetworkInfo.State.CONNECTED) return true;    
	        }    
	      }    
	    }
	    return false;
	  }
	

	
	public static void closeStreamSilently(Closeable closeable){
		if(closeable != null){
			try {
				closeable.close();
			} catch (IOException e) {
				RLog.E.p("Error when close stream", e);
			}
		}
	}
	
	public static String readStream(InputStream in,boolean autointro)throws IOException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		String tmp = null;
		// readLine strips line terminators. With autointro a "\n" is re-added after every line,
		// including the last; without it, lines are joined directly. The stream is not closed
		// here.
		while ((tmp = reader.readLine()) != null) {
			builder.append(tmp);
			if(autointro){
				builder.append("\n");
			}
		}
		
		return builder.toString();
	}
	public static String readFile(File file)throws IOException{
		StringBuffer sb = new StringBuffer();
		// Decodes as UTF-8 whatever the platform default, reading one char at a time; closing the
		// buffered reader in finally also closes the underlying file stream.
		InputStreamReader reader  = new InputStreamReader(new FileInputStream(file),"utf-8");
		BufferedReader br = new BufferedReader(reader);
		try {
			int c = 0;
			while ((c = br.read()) != -1) {
				sb.append((char)c);
			}
		} finally {
			closeStreamSilently(br);
		}
		return sb.toString();
	}
	
	public static String readStreamSilently(InputStream in,boolean autointro){
		String ret = null;
		try {
			ret = readStream(in, autointro);
		} catch (IOException e) {
			// Null signals a read failure, since readStream itself never returns null.
			ret = null;
		}
		return ret;
	}
	
	public static String findType(int code){
		for(YType type : YType.values()){
			if(code == type.getCode()){
				return type.name();
			}
		}
		// Unknown codes return the literal string "null", not a null reference.
		return "null";
	}
	/**
	 * 字节数组转换为十六进制字符串
	 */
	 public static String toHex(byte[] buf)  
	 {  
	  StringBuffer stringBuffer = new StringBuffer(buf.length);  
	  String   temp = null ;  
	  for   (int   i = 0 ; i < buf.length; i++) {  
	   // Masking gives 0..255, and single-digit results get a leading zero, so {10, -1} becomes
	   // "0aff".
	   temp = Integer.toHexString(buf[i] & 0xFF);  
	   if   (temp.length() == 1) {  
	    stringBuffer.append(0);  
	   }  
	   stringBuffer.append(temp);  
	  }  
	  return   stringBuffer.toString();  
	 }  
	
	 public static byte[] appendItem(byte[] v,byte[] item){
		 // The 4 extra bytes hold the item's length prefix; a 2-byte v and a 3-byte item give 9
		 // bytes: v, then 0,0,0,3, then the item.
		 byte[] buff = new byte[v.length + item.length + 4];
		 byte[] item_len = int2byte(item.length);
		 System.arraycopy(v, 0, buff, 0, v.length);
		 System.arraycopy(item_len, 0, buff, v.length,item_len.length);
		 System.arraycopy(item, 0, buff, v.length + item_len.length,item.length);
		 return buff;
	 }
	 public static byte[] packList(byte[][] items){
		 int len = 0;
		 for(byte[] item : items){
			 // Each item costs its length plus a 4-byte prefix, so the output is sized exactly
			 // before any copying.
			 len += (4 + item.length);
		 }
		 byte[] v = new byte[len];
		 int destPos = 0;
		 for(byte[] item: items){
			 byte[] item_len = int2byte(item.length);
			 System.arraycopy(item_len, 0, v, destPos, item_len.length);
			 destPos += 4;
			 System.arraycopy(item, 0, v, destPos, item.length);
			 destPos += item.length;  
		 }
		 return v;
	 }
	 public static byte[][] unpackList(int num,byte[] v){
		 // num must match the number of frames in v; frames are read back to back from offset 0,
		 // each length prefix followed by its bytes.
		 byte[][] items = new byte[num][];
		 int pos = 0;
		 for(int i = 0; i < num;i++){
			 int len = readInt(pos, v);
			 items[i] = new byte[len];
			 pos += 4;
			 for(int k = 0; k < len ; k++){
				 items[i][k] = v[pos++];
			 }
		 }
		 return items;
	 }
	
	 // 大端序：最高字节在前
	 public static byte[] int2byte(int value){
			int posEnd = 4;
			byte[] bytes = new byte[posEnd];
			for (int i = posEnd -1; i >= 0; i--) {
				// Index 3 takes the lowest 8 bits and index 0 the highest, so 258 becomes {0, 0,
				// 1, 2}.
				int offset = (posEnd - 1 - i) * 8;
				bytes[i] = (byte) ((value >> offset)&0xFF);
			}
			return bytes;
		}
	 // 大端序：最高字节在前
	 public static byte[] long2byte(long value){
		 long byteMask = 0xFF;
			int posEnd = 8;
			byte[] bytes = new byte[posEnd];
			for (int i = posEnd -1; i >= 0; i--) {
				int  offset = (posEnd - 1 - i) * 8;
				// Same big-endian layout as int2byte, spread over 8 bytes.
				bytes[i] = (byte) ((value >> offset)&byteMask);
			}
			return bytes;
	 }

	
	 //获取byte[]
	 public static byte[] readBytes(int pos,byte[] v){
		 int len = readInt(pos, v);
		 byte[] res = new byte[len];
		 // The payload starts right after the 4-byte prefix at pos; a prefix larger than the
		 // remaining bytes makes arraycopy throw.
		 System.arraycopy(v, pos + 4, res, 0, len);
		 return res;
	 }
	
	 //获取int 4byte
	 public static int readInt(int pos,byte[] v){
		 // The first byte keeps its sign, so a set top bit yields a negative int; the next three
		 // are masked to 0..255 and shifted in, so {0, 0, 1, 2} reads as 258.
		 int i = v[pos];
		 for(int k = pos ; k < pos + 3 ;k++){
			 i = (i << 8) + (v[k + 1]&0xFF);
		 }
		 return i;
	 }
	
	 //获取long 8 byte
	 public static long readLong(int pos,byte[] v){
		 // Same as readInt over 8 bytes, with the first byte supplying the sign.
		 long i = v[pos];
		 for(int k = pos ; k < pos + 7 ;k++){
			 i = (i << 8) + (v[k + 1]&0xFF);
		 }
		 return i;
	 }
	 public static void incr_pos(int pos,int unit_len){
	 }
	 public static void incr_pos(int pos,long unit_len){
	 }
	 public static void incr_pos(int pos, byte[] unit){
	 }
	 
}
