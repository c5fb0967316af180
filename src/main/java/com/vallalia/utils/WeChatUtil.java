/*
 * Wraps the WeChat open SDK so the app can share text, images, music, video and web pages to a
 * WeChat chat or to the timeline, and adds a few helpers that read bytes from bitmaps, streams,
 * URLs and files. Every send method follows the same path. It drops empty input and gets the one
 * shared IWXAPI from makeIWXAP. It shows a toast and stops if WeChat is missing, or if a timeline
 * share is asked of a client below the threshold. Otherwise it wraps a media object in a
 * WXMediaMessage and posts a SendMessageToWX.Req whose id comes from buildTransaction. Thumbnails
 * go through bmpToByteArray, which every call here asks to recycle the bitmap. Exceptions raised
 * after the input checks are logged and swallowed, so callers get no failure signal.
 */
package com.vallalia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.preference.driver.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeChatUtil {
	
	/**
	 * Minimum getWXAppSupportAPI() value the timeline checks accept; a timeline share below it
	 * shows the not-supported toast and sends nothing, while chat shares never consult it.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Created lazily by makeIWXAP and shared by every method; once set it is never replaced, so
	 * contexts passed on later calls play no part in it.
	 */
	private static IWXAPI api;
	
	/**
	 * Prefixes handed to buildTransaction so each request id starts with its message kind.
	 */
	private static final String TAG_TEXT = "text";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_MUSIC = "music";
	private static final String TAG_VIDEO = "video";
	private static final String TAG_WEBPAGE = "webpage";
	
	// 缩略图边长 150 * 150
	private static final int THUMB_SIZE = 150;

	/**
	 * Builds the shared IWXAPI once, with double-checked locking on the class, and registers the
	 * app on it. A null context throws only while api is still unset; after the first success any
	 * context, even null, gets the cached instance. The application context is used so the
	 * long-lived singleton keeps no reference to an Activity.
	 */
	private static IWXAPI makeIWXAP(Context context) throws Exception {
		if (api == null) {
			synchronized (WeChatUtil.class) {
				if (api == null) {
					if (context == null) {
						throw new Exception("makeIWXAP() param context is null !");
					}
					
					// API , 用以向微信终端程序注册你的 id
					// 这里初始化 appId ,请替换成你所申请的。
			    	api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "");
					// 这里初始化 appId ,请替换成你所申请的。	
					api.registerApp("");   
				}
			}
		}
		return api;
	}

	/**
	 * 检查是否安装微信客户端<br>
	 * @param context
	 */
	public static boolean hasInstallWeixin(Context context) {
		boolean install = false;
		try {
			// Any failure, including a null context before the first init, leaves the result false
			// instead of throwing.
			install = makeIWXAP(context).isWXAppInstalled();
		} catch (Exception e) {
			QLog.d("shooter", "hasInstallWeixin() exception :" + e.getMessage());
		}
		return install;
	}
	
	/**
	 * 检查是否支持分享朋友圈
	 * @param context
	 */
	public static boolean isSupportTimeLine(Context context) {
		boolean support = false;
		try {
			// Compares the installed client's supported API level with the threshold; on exception
			// the result stays false.
			support = makeIWXAP(context).getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
		} catch (Exception e) {
			QLog.d("shooter", "isSupportTimeLine() exception :" + e.getMessage());
		}
		return support;
	}
	
	
	/**
	 * 分享文本<br>
	 * @param context
	 * @param title  , 文字标题
	 * @param text ， 内容
	 * @param timeLine ， true 表示分享到朋友圈
	 */
	public static void sendTextMsg(Context context, String title, String text, boolean timeLine) {
		
		// Null or empty text returns at once, with no toast.
		if (TextUtils.isEmpty(text))
			return;
		
		try {
			IWXAPI api = makeIWXAP(context);
	    	// The install check runs before the timeline check, so a missing client always gets
	    	// the not-installed toast, even for a timeline share.
	    	if (!api.isWXAppInstalled()) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	
			// 检测 api ， 是否支持 微信分享朋友圈
			if (timeLine && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
				return;
			}
	    	
			// 初始化一个 WXTextObject 对象
			WXTextObject textObject = new WXTextObject();
			// The text object carries the body, and the same text is copied into the message
			// description below.
			textObject.text = text;
			
			// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
	    	WXMediaMessage msg = new WXMediaMessage();
	    	msg.mediaObject = textObject;
	    	
	    	msg.title = title;
	    	msg.description = text;
			
			// 构造一个 Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction(TAG_TEXT); // transaction 字段用于唯一标示一个 请求
			req.message = msg;
			// timeLine picks the scene: true posts to the timeline, false to a single chat
			// session.
			req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			
			// 调用 api 接口发送数据到微信
			api.sendReq(req);
		} catch (Exception e) {
			QLog.d("shooter", "sendTextMsg() exception :" + e.getMessage());	
		}
	}
	
	/**
	 * 分享图片<br>
	 * @param context
	 * @param bitmap 图片 bitmap
	 * @param timeLine ，true 表示分享到朋友圈
	 */
	public static void sendImageBitmap(Context context, Bitmap bitmap, boolean timeLine) {
		
		// A null bitmap returns silently; any other bitmap passed in ends up recycled, so the
		// caller must not draw it after this call.
		if (bitmap == null)
			return;
		
		try {
			IWXAPI api = makeIWXAP(context);
	    	if (!api.isWXAppInstalled()) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
				return;
	    	}
	
			// 检测 api ， 是否支持 微信分享朋友圈
			if (timeLine && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// 初始化一个 WXImageObject 对象
			WXImageObject imageObject = new WXImageObject(bitmap);
			
	    	// 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
	    	WXMediaMessage msg = new WXMediaMessage();
	    	msg.mediaObject = imageObject;
	    	
	    	// 设置缩略图
	    	Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
	    	// 缩放结果可能就是原图，此时不能先回收
	    	if (thumbBmp != bitmap) {
	    		// When scaling made a new bitmap, the source is recycled here; when scaling
	    		// returned the same object, bmpToByteArray below recycles it instead, so either
	    		// way it ends recycled.
	    		bitmap.recycle();
	    	}
	    	// The thumbnail is forced to 150 by 150 whatever the source shape, so a 600 by 300
	    	// image shrinks 4 times across and 2 times down; bmpToByteArray then PNG-encodes and
	    	// recycles it.
	    	msg.thumbData = bmpToByteArray(thumbBmp, true);
	
	    	// 构造一个 Req
	    	SendMessageToWX.Req req = new SendMessageToWX.Req();
	    	req.transaction = buildTransaction(TAG_IMAGE);
	    	req.message = msg;
	    	req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	    	
	    	// 调用 api 接口发送数据到微信
	    	api.sendReq(req);
		} catch (Exception e) {
			QLog.d("shooter", "sendImageBitmap() exception :" + e.getMessage());
		}
	}
	
	/**
	 * 分享本地图片<br>
	 * @param context
	 * @param imagePath 本地图片路径, 需要确保文件存在 
	 * @param timeLine , true 表示分享到朋友圈
	 */
	public static void sendImagePath(Context context, String imagePath, boolean timeLine) throws FileNotFoundException {
		
		// An empty path returns silently, and a missing file throws FileNotFoundException before
		// any WeChat call; that is the only failure passed to the caller.
		if (TextUtils.isEmpty(imagePath))
			return;
		
		// 本地检查文件是否存在
		if (!new File(imagePath).exists()) {
			throw new FileNotFoundException("file not exist in path :" + imagePath);
		}
		
		try {
			IWXAPI api = makeIWXAP(context);
	    	if (!api.isWXAppInstalled()) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
				return;
	    	}
	    	
			// 检测 api ， 是否支持 微信分享朋友圈
			if (timeLine && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
				return;
			}
	    	
	    	// 初始化一个 WXImageObject 对象，设置图片路径
			WXImageObject imageObject = new WXImageObject();
			// The message carries the path rather than pixel data; the file is decoded below only
			// to make the thumbnail.
			imageObject.setImagePath(imagePath);
			
			// 初始化一个 WXMediaMessage 对象
	    	WXMediaMessage msg = new WXMediaMessage();
	    	msg.mediaObject = imageObject;
	    	
	    	// decodeFile returns null for a file it cannot decode; createScaledBitmap then throws,
	    	// and the catch logs it with no toast and nothing sent.
	    	Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
	    	Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
	    	// 缩放结果可能就是原图，此时不能先回收
	    	if (thumbBmp != bitmap) {
	    		bitmap.recycle();
	    	}
	    	msg.thumbData = bmpToByteArray(thumbBmp, true);
	
	    	// 构造一个 Req
	    	SendMessageToWX.Req req = new SendMessageToWX.Req();
	    	req.transaction = buildTransaction(TAG_IMAGE);
	    	req.message = msg;
	    	req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	    	
	    	// 调用 api 接口发送数据到微信
	    	api.sendReq(req);
		} catch (Exception e) {
			QLog.d("shooter", "sendImagePath() exception :" + e.getMessage());
		}
	}
	
	/**
	 * 分享网络图片<br>
	 * @param context
	 * @param imageURL 网络图片地址
	 * @param timeLine, true 表示分享到朋友圈
	 */
	public static void sendImageURL(Context context, String imageURL, boolean timeLine) {
		
		if (TextUtils.isEmpty(imageURL))
			return;
		
		try {
			IWXAPI api = makeIWXAP(context);
	    	if (!api.isWXAppInstalled()) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
				return;
	    	}
	    	
			// 检测 api ， 是否支持 微信分享朋友圈
			if (timeLine && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
				return;
			}
	    	
	    	// 初始化一个 WXImageObject 对象，填写网络图片地址
			WXImageObject imageObject = new WXImageObject();
			// The URL goes straight into the imagePath field rather than through setImagePath.
			imageObject.imagePath = imageURL;
			
			// 初始化一个 WXMediaMessage 对象
	    	WXMediaMessage msg = new WXMediaMessage();
	    	msg.mediaObject = imageObject;
	    	
	    	// 设置缩略图
	    	InputStream inputStream = new URL(imageURL).openStream();
	    	Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
	    	Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
	    	// 缩放结果可能就是原图，此时不能先回收
	    	if (thumbBmp != bitmap) {
	    		bitmap.recycle();
	    	}
	    	msg.thumbData = bmpToByteArray(thumbBmp, true);
	
	    	// 构造一个 Req
	    	SendMessageToWX.Req req = new SendMessageToWX.Req();
	    	req.transaction = buildTransaction(TAG_IMAGE);
	    	req.message = msg;
	    	req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	    	
	    	// 调用 api 接口发送数据到微信
	    	api.sendReq(req);
		} catch (Exception e) {
			QLog.d("shooter", "sendImageURL() exception :" + e.getMessage());
		}
	}
	
	/**
	 * 分享多媒体音频<br>
	 * @param context
	 * @param musicLowBandUrl 音频地址
	 * @param isNetUrl true 时设置为低带宽地址，否则设置为普通地址
	 * @param thumbBmp 缩略图
	 * @param title 音频标题
	 * @param summary 音频内容描述
	 * @param timeLine true 表示分享到朋友圈
	 */
	public static void sendMusic(Context context, String musicLowBandUrl, boolean isNetUrl,
			Bitmap thumbBmp, String title, String summary,  boolean timeLine) {
		
		if (TextUtils.isEmpty(musicLowBandUrl))
			return;
		
		try {
			IWXAPI api = makeIWXAP(context);
	    	if (!api.isWXAppInstalled()) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
				return;
	    	}
	
			// 检测 api ， 是否支持 微信分享朋友圈
			if (timeLine && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
				return;
			}
	    	
				
			// 初始化一个 WXMusicObject ，填充 url
			WXMusicObject music = new WXMusicObject();
			// isNetUrl true fills musicLowBandUrl, otherwise musicUrl; exactly one of the two
			// fields is set.
			if (isNetUrl) {
				music.musicLowBandUrl = musicLowBandUrl;
			} else {
				music.musicUrl = musicLowBandUrl;
			}
			
			// 用 WXMusicObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;
			msg.title = title;
			msg.description = summary;
			// A supplied thumbnail is PNG-encoded at its own size, without the 150 by 150 scaling
			// the image methods apply, and is recycled afterwards; with no thumbnail the message
			// goes without thumbData.
			if (thumbBmp != null) {
				msg.thumbData = bmpToByteArray(thumbBmp, true);
			}
			
			// 构造一个 Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction(TAG_MUSIC);
			req.message = msg;
			req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	
			// 调用api接口发送数据到微信
			api.sendReq(req);

		} catch (Exception e) {
			QLog.d("shooter", "sendMusic() exception :" + e.getMessage());
		}
	}
	
	/**
	 * 分享影像视频<br>
	 * @param context
	 * @param videoLowBandUrl
	 * @param isNetUrl
	 * @param bitmap
	 * @param title
	 * @param summary
	 * @param timeLine
	 */
	public static void sendVideo(Context context, String videoLowBandUrl, boolean isNetUrl,
			Bitmap bitmap, String title, String summary, boolean timeLine) {
		
		if (TextUtils.isEmpty(videoLowBandUrl))
			return;
		
		try {
			IWXAPI api = makeIWXAP(context);
	    	if (!api.isWXAppInstalled()) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
				return;
	    	}
	
			// 检测 api ， 是否支持 微信分享朋友圈
			if (timeLine && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
				return;
			}
	    	
			// 初始化一个 WXVideoObject ，填写视频地址
			WXVideoObject video = new WXVideoObject();
			// Same choice as in sendMusic: isNetUrl true sets only videoLowBandUrl, otherwise only
			// videoUrl.
			if (isNetUrl) {
				// 设置低带宽 url
				video.videoLowBandUrl = videoLowBandUrl;
			} else {
				// 设置 url
				video.videoUrl = videoLowBandUrl;
			}
			
			// 用 WXVideoObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage(video);
			// Here the media object goes in through the WXMediaMessage constructor, not by
			// assigning mediaObject; title and summary then fill title and description.
			msg.title = title;
			msg.description = summary;
			// bmpToByteArray recycles the caller's bitmap, so it cannot be drawn again after this
			// call.
			if (bitmap != null) {
				msg.thumbData = bmpToByteArray(bitmap, true);
			}
	
			// 构造一个 Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction(TAG_VIDEO);
			req.message = msg;
			req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	
			// 调用 api 接口发送数据到微信
			api.sendReq(req);
		} catch (Exception e) {
			QLog.d("shooter", "sendVideo() exception :" + e.getMessage());
		}
	}
	
	/**
	 * 分享网页<br>
	 * @param context
	 * @param webPageUrl <br>
	 * @param title
	 * @param summary
	 * @param bitmap
	 * @param timeLine
	 */
	public static void sendWebPage(Context context, String webPageUrl, String title, String summary,
			Bitmap bitmap, boolean timeLine) {
		
		if (TextUtils.isEmpty(webPageUrl))
			return;
		
		try {
			IWXAPI api = makeIWXAP(context);
	    	if (!api.isWXAppInstalled()) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
				return;
	    	}
			
			// 检测 api ， 是否支持 微信分享朋友圈
			if (timeLine && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, context.getString(R.string.weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
				return;
			}
	    	
			// 初始化一个 WXWebpageObject，填写 url
			WXWebpageObject webpage = new WXWebpageObject();
			// Only the page URL is sent; title, summary and the optional thumbnail describe the
			// card shown for it.
			webpage.webpageUrl = webPageUrl;
			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = summary;
			// As in sendVideo, the thumbnail is encoded unscaled and the caller's bitmap is
			// recycled.
			if (bitmap != null) {
				msg.thumbData = bmpToByteArray(bitmap, true);
			}
			
			// 构造一个 Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction(TAG_WEBPAGE);
			req.message = msg;
			req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			
			// 调用 api 接口发送数据到微信
			api.sendReq(req);
		} catch (Exception e) {
			QLog.d("shooter", "sendWebPage() exception :" + e.getMessage());
		}
	}
	
	/**
	 * 将 Bitmap 转换为 bytes, 给微信分享需要的图片缩略图<br>
	 * @param bitmap
	 * @param needRecycle
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		
		byte[] bytes = null;
		
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the byte size depends only
        // on the pixel contents and dimensions; a null bitmap throws here, and this method does
        // not catch it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress because the encoded bytes already sit in output and no
        // longer need the pixels.
        if (needRecycle) {
            bitmap.recycle();
        }
        
        bytes = output.toByteArray();
        try {
			// Closing a ByteArrayOutputStream has no effect, so the array taken above stays valid;
			// the try is there only for the declared IOException.
			output.close();
		} catch (Exception e) {
			QLog.d("shooter", "bmpToByteArray() exception : " + e.getMessage());
		}

        return bytes;
	}
	
	/**
	 * 获取 Html 页面内容<br>
	 * @param htmlUrl
	 */
	public static byte[] getHtmlByteArray(final String htmlUrl){
		
		InputStream in = null;
		
		try {
			// A response other than 200 leaves in null, and so does any exception;
			// inputStreamToByte then returns null for a null stream, so null means no page was
			// read.
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(htmlUrl).openConnection();
			if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				in = httpURLConnection.getInputStream();
			}
		} catch (Exception e) {
			QLog.d("shooter", "getHtmlByteArray() exception : " + e.getMessage());
		}
		
		return inputStreamToByte(in);
	}
	
	/**
	 * 流转换成字节数组<br>
	 * @param is
	 */
	public static byte[] inputStreamToByte(InputStream is){
		byte[] bytes = null;
		
		try {
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			// Reads one byte per call until read returns -1 at end of stream; a null stream throws
			// on the first read, and the catch leaves the result null.
			while ((ch = is.read()) != -1) {
				bytestream.write(ch);
			}
			
			bytes = bytestream.toByteArray();
			
			bytestream.close();
		} catch (Exception e) {
			QLog.d("shooter", "inputStreamToByte() exception : " + e.getMessage());
		}
		
		return bytes;
	}
	
    /**
     * 该函数执行之前，首先需要检查 SD Card 是否存在。
     * 从指定的文件中读取指定偏移量开始的指定长度的数据<br>
     * 若指定的长度len为-1，则表示读取所有的内容
     *
     * @param absoluteFilePath  ： 绝对的文件路径
     * @param offset            :  文件偏移量，设置读取的开始位置
     * @param len               :  读取的长度，若为-1，则读取所有的内容
     * @return  读取的结果，若参数无效或 offset + len 超出文件的长度，则返回 null。
     */
    public static byte[] readFromFile(String absoluteFilePath, int offset, int len) {
        byte[] res = null;
        if (absoluteFilePath == null) {
            return res;
        } else {
            File file = new File(absoluteFilePath);
            if (!file.exists()) {
            	QLog.i("shooter", "readFromFile(): file not found");
                return res;
            }

            // -1 means the whole file: len becomes file.length(), so with offset 0 the read covers
            // every byte, and with any positive offset the bounds check below fails.
            if (len == -1) {
                len = (int) file.length();
            }

            QLog.d("shooter", "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len));
            // validate
            if (offset < 0) {
            	QLog.d("shooter", "readFromFile invalid offset:" + offset);
                return null;
            } else if (len <= 0) {
            	QLog.d("shooter", "readFromFile invalid len:" + len);
                return null;
            } else if (offset + len > (int) file.length()) {
            	QLog.d("shooter", "readFromFile invalid file len:" + file.length());
                return null;
            }

            try {
                // 随机读取文件
                RandomAccessFile randomFile = new RandomAccessFile(absoluteFilePath, "r");
                res = new byte[len];
                // 移动文件指针，到达 offset 的位置
                randomFile.seek(offset);
                // res is allocated before the seek, so when seek or readFully throws, the method
                // still returns that array, partly or wholly zero, rather than null.
                randomFile.readFully(res);
                randomFile.close();
            } catch (Exception e) {
            	QLog.d("shooter", "readFromFile : errMsg = " + e.getMessage());
                e.printStackTrace();
            }
        }
        return res;
    }
    
    /**
     * 描述：构建唯一的 transaction 身份标识<br>
     * 
     * @param type null 时，以当前时间表示一个新的 transaction<br>
     *             否则，当前请求类型 + 时间<br>
     * @return transaction
     */
    private static String buildTransaction(final String type) {
        // Returns the type followed by System.currentTimeMillis(), or the bare milliseconds when
        // type is empty; two requests of the same type made within one millisecond get equal ids.
        return (TextUtils.isEmpty(type)) ? String.valueOf(System.currentTimeMillis()) 
        		: type + System.currentTimeMillis();
    }

}
