/*
 * Shows an image ad inside a FrameLayout: getAd builds a request URL from the device details and
 * the settings made through the setters. It then fetches once on a new thread, or every interval
 * milliseconds on a Timer. The fetch expects a two-line text reply giving an image URL and a click
 * URL, loads the image from the file cache or the network, and stores it in bmImg. It then posts
 * MSG_SHOW_AD to the handler, which draws the image with a rotating entry animation on the UI
 * thread. Clicks open the click URL, and the optional close button stops polling.
 */
package com.vallalia.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.preference.driver.R;
import com.vallalia.QunarApp;
import com.vallalia.WebActivity;
import com.vallalia.utils.QLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告SDK中的一个自定义View
 **/
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class AdViewQunar extends FrameLayout {
    /**
     * SDK版本
     */
    public static final String SDK_VERSION = "0.1";
    
    /**
     * 关闭按钮的位置
     */
    public final static int CLOSE_BUTTON_TL = 1;
    public final static int CLOSE_BUTTON_TR = 2;
    public final static int CLOSE_BUTTON_BR = 3;
    public final static int CLOSE_BUTTON_BL = 4;
    public final static int CLOSE_BUTTON_ML = 5;
    public final static int CLOSE_BUTTON_MR = 6;
    
    // Parallel tables: the same index pairs a width with its banner height and its full-screen
    // height, and getSize relies on all three lengths matching.
    public static final int[] SIZE_WIDTHS = { 240, 320, 480, 640 };    
    public static final int[] SIZE_HEIGHTS_BANNER = { 33, 44, 66, 88 };    
    public static final int[] SIZE_HEIGHTS_FULL = { 320, 480, 800, 960 };
    private final Activity context;  //所在的Activity
    private final String urlOrigin;  //源URL
    private final int width;         //组件的宽度
    private final int height;        //组件的高度
    // Holds milliseconds, because the constructor multiplies the seconds it receives by 1000.
    private final int interval;      //广告刷新时间间隔，毫秒，0为不刷新
    private final boolean isCloseVisible;  //是否显示关闭按钮
    private final boolean isClickable;     //是否接受点击
    private final Button button;         //广告显示的容器
    private ImageView closeButton;       //关闭按钮的图形
    
    private AdListenerQunar listenerSelf;
    
    private final String adPath;   //图片临时文件存放位置
       
    // Written by the fetch thread and read by the handler on the UI thread, as are urlCreative and
    // urlClick.
    private Bitmap bmImg;
    private String urlPortal;
    private String urlCreative;
    private String urlClick;
    private final String brand;    //手机品牌
    private final String model;    //手机型号
    private final String os_version;    //android操作系统版本
   
    private int sizeWidth;     //实际使用的宽度
    private int sizeHeight;    //实际使用的高度
    
    private int errorCode = 0;
    private int orientation = 1;
    // Defaults to CLOSE_BUTTON_TR.
    private int where = 2;
    private String query = "";
    
    // Cycles 1 to 4 and picks the entry animation for the next ad shown.
    int effects;
    
    private Timer timer = new Timer();
    // Only gates each timer run; the Timer keeps firing while this is false.
    private boolean isPolling = true;                 //是否允许轮询
    private final int screenWidth; 
    private int alphaClose = 255;
    private int alphaAd = 255;
    
    ScaleAnimation aniScale;
    Animation aniAlpha = null;
    TranslateAnimation aniTranslate;
    RotateAnimation aniRotate;
    
    // Exists so the first getAd has a task to cancel before it schedules a fresh one.
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            if (isPolling) {
                GettingAd g = new GettingAd();
                g.run();
            }
        }
    };
       
    // A cancelled TimerTask cannot be scheduled again, so each getAd with polling needs a new
    // instance from here.
    private TimerTask newPollTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (isPolling) {
                    // run() is called directly rather than start(), so in polling mode the fetch
                    // happens on the Timer's own thread.
                    GettingAd g = new GettingAd();
                    g.run();
                }
            }
        };
    }

    // Every exit reports to the listener: error 1 means no reply, 2 means a malformed reply, and 3
    // means the image could not be loaded. Success instead posts MSG_SHOW_AD.
    class GettingAd extends Thread {
        public void run() {
            try {
                String strAd = getAdString(urlPortal);
                if (strAd == null) {
                    /*  未获取到服务器返回内容 */
                    errorCode = 1;
                    listenerSelf.onFecthAdFaild(errorCode);
                    return;
                }

                int pos = strAd.indexOf('\n');

                // Also rejects a reply with no newline, since indexOf then returns -1.
                if (pos < 6) {
                    /*  广告格式错误 */
                    errorCode = 2; 
                    listenerSelf.onFecthAdFaild(errorCode);
                    return;
                }

                /*  获取图片地址和点击URL */
                if (!strAd.startsWith("imageURL=")) {
                    /*  广告格式错误 */
                    errorCode = 2; 
                    listenerSelf.onFecthAdFaild(errorCode);
                    return;
                }
                
                urlCreative = strAd.substring(9, pos);
                
                if(!urlCreative.startsWith("http://")){
                	/*  广告格式错误 */
                	errorCode = 2;
                	listenerSelf.onFecthAdFaild(errorCode);
                	return;
                }
                
                // Skips the newline plus the next nine characters, which are taken as the label of
                // the second line.
                urlClick = strAd.substring(pos + 10);

                bmImg = getCreative(urlCreative);
                if (bmImg == null) {
                    /*  广告图片获取失败 */
                    errorCode = 3; 
                    listenerSelf.onFecthAdFaild(errorCode);
                    return;
                }

                // Resizes only when the width differs from the view width; the height follows the
                // same ratio.
                if (bmImg.getWidth() != width) {
                    bmImg = scale(bmImg);
                }

                /* 既然已下载完广告，就立即通知主线程显示图片 */
                Message msg = new Message();
                msg.what = MSG_SHOW_AD;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    // Created without an explicit Looper, so it runs on the thread that constructs the view. The
    // fetch threads post here so that all view changes happen on that thread.
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SHOW_AD:

                    if (bmImg != null) {
                    	switch(effects){
                    	// Cases 1–3 only attach the animation to the button, while case 4 starts
                    	// the rotation at once.
                    	case 1:
                    		button.setAnimation(aniAlpha);
                    		break;
                    	case 2:
                    		button.setAnimation(aniScale);
                    		break;
                    	case 3:
                    		button.setAnimation(aniTranslate);
                    		break;
                    	case 4:
                    		button.startAnimation(aniRotate);
                    		break;
                		default:
                			break;
                    	}
                    	// Advances the effect for the next ad: 1 alpha, 2 scale, 3 slide in, 4
                    	// rotate, then back to 1.
                    	effects++;
                    	if(effects > 4){
                    		effects = 1;
                    	}
                    	
                    	BitmapDrawable bmd = new BitmapDrawable(getResources(), bmImg);
                        button.setBackgroundDrawable(bmd);
                        // alphaAd is read at show time, so setAlphaAd takes effect with the next
                        // ad displayed.
                        button.getBackground().setAlpha(alphaAd);
                        listenerSelf.onReceiveAd();
                    }

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * @param context
     *            所在的Activity
     * @param urlOriginal
     *            服务器端提供的原始URL
     * @param width
     *            本组件的宽度
     * @param height
     *            本组件的高度
     * @param interval
     *            新广告刷新周期(秒), 0为不刷新
     * @param isCloseVisible
     *            是否显示关闭按钮
     * @param isClickable
     *            是否支持广告点击功能
     **/
    public AdViewQunar(Activity context, String urlOriginal, int width,
            int height, int interval, boolean isCloseVisible, boolean isClickable) {
        super(context);
        this.context = context;
        this.urlOrigin = urlOriginal;
        this.width = width;
        this.height = height;
        // For example, an interval of 30 becomes 30000 ms; 0 stays 0 and means a single fetch.
        this.interval = interval * 1000;
        this.isCloseVisible = isCloseVisible;
        this.isClickable = isClickable;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.os_version = android.os.Build.VERSION.RELEASE;
        this.screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        	
        button = new Button(context);
        button.setOnClickListener(mIVOnClickListener);
        button.setOnKeyListener(mIVOnKeyListener);
        // The ad button takes the full requested size, centred vertically in this layout.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height);
        p.gravity = Gravity.CENTER_VERTICAL;
        addView(button, p);

        if (context != null) {
            adPath = context.getFilesDir().getAbsolutePath() + "/ad";
        } else {
            adPath = QunarApp.getContext().getFilesDir().getAbsolutePath()
                    + "/ad";
        }

        File dirAd = new File(adPath);

        // Creates the cache folder and removes images 15 or more days old. Any failure is ignored,
        // so the view still works without the cache.
        try {
            if (!dirAd.exists()) {
                dirAd.mkdir();
            }

            deleteCache(15);
        } catch (Exception e) {
            /* 失败了就算了 */
        }
        
        effects = 1;
        aniAlpha = new AlphaAnimation(0.1f, 1.0f);
		aniAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        aniAlpha.setDuration(1000);
		
		// Grows from nothing to 1.4 times its size around the centre.
		aniScale = new ScaleAnimation(0, 1.4f, 0, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		aniScale.setDuration(500);
		
		// Slides in from one full width to the left; setFillAfter keeps it at its final position.
		aniTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		aniTranslate.setFillAfter(true);
		aniTranslate.setFillBefore(false);
		aniTranslate.setDuration(500);
		
		aniRotate = new RotateAnimation(0, 350, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		aniRotate.setDuration(500);
    }

    /**
     * 设置广告监听器
     * 
     **/
    public void setAdListener(AdListenerQunar listener) {

        this.listenerSelf = listener;
    }
    
    /**
     * 设置广告的不透明度(0-255)
     **/
    public void setAlphaAd(int alpha){
    	alphaAd = alpha;
    }
    
    /**
     * 设置关闭按钮的不透明度(0-255)
     **/
    public void setAlphaClose(int alpha){
    	alphaClose = alpha;
    }

    /**
     * 设置广告的上下文内容参数，例如a=1&b=2 
     **/
    public void setQuery(String query){
    	this.query = query;
    }
    
    /**
     * 设置本组件所在容器的当前翻转
     ***/
    public void setOrientation(int orientation) {
        // Read only when getAd builds the request URL, as are query and the close-button settings.
        // Change them before calling getAd.
        this.orientation = orientation;
    }
    
    /**
     * 设置本组件关闭按钮所在位置
     * @param where
     * 		取值范围：CLOSE_BUTTON_TL(左上)，CLOSE_BUTTON_TR(右上)，CLOSE_BUTTON_BR(右下)<br>
     *      CLOSE_BUTTON_BL(左下)， CLOSE_BUTTON_ML(左边中央)， CLOSE_BUTTON_MR(右边中间)
     ***/
    public void setWhere(int where) {
        this.where = where;
    }

    /**
     * 要求获取广告
     **/
    public void getAd() {
        try {
            if (isCloseVisible) {  // 是否显示广告关闭按钮
                showCloseButton();
            }
            // The URL is built once per getAd, so every polled request repeats this timestamp
            // until getAd is called again.
            String t = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
            
            // Only model, query and timestamp are URL-encoded; brand and os_version are appended
            // as they are.
            urlPortal = urlOrigin
                    + "&terminal=android&os_version=" + os_version + "&brand=" + brand + "&model=" + URLEncoder.encode(model, "UTF-8") + "&size=" + getSize()
                    + "&sdk_version=" + SDK_VERSION + "&orientation=" + orientation
                    + "&query=" + URLEncoder.encode(query, "UTF-8")
                    + "&timestamp=" + URLEncoder.encode(t, "UTF-8");
            QLog.w("ad", urlPortal);
            // 广告加载策略:如果有广告刷新时间，就采用定时器获取广告，否则直接获取广告；
            if (interval > 0) {
                // A cancelled Timer cannot schedule again, so both are replaced. This also stops
                // any earlier polling before the new one starts, 1 ms from now.
                task.cancel();
                timer.cancel();
                timer = new Timer();
                task = newPollTask();
                timer.schedule(task, 1, interval);
            } else {
            	GettingAd g = new GettingAd();
            	g.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手工停止广告轮询或恢复广告轮询
     **/
    public void setPooling(boolean flag) {
        isPolling = flag;
    }
    
    /**
     * 停止定时器
     **/
    public void stopTimer(){
    	// Cancelling drops the pending runs; only a later getAd with a positive interval creates a
    	// new Timer.
    	if(timer != null){
    		timer.cancel();
    	}
    }
    
    /**
     * 清理广告图片缓存数据
     * 
     * @param days
     *            
     *            缓存中图片文件的最长保留天数(删除比这更久远的图片)
     **/
    public void deleteCache(int days) {
        File filCached = new File(adPath);
        File[] cachedFiles = filCached.listFiles();

        for (int i = 0; i < cachedFiles.length; i++) {

            File f = cachedFiles[i];
            if (f.isFile()) {
                long lastModifiedTime = f.lastModified();               
                long seconds = (new Date().getTime() - lastModifiedTime) / 1000;
                // 文件距最后修改已过的天数
                long days1 = seconds / (24 * 60 * 60);

                if (days1 >= days) {
                    f.delete();
                }
            }
        }
    }
    
    /***
     * 显示关闭按钮
     **/
    private void showCloseButton() {
        // Removes the previous close button so that repeated getAd calls don't stack them.
        removeView(closeButton);

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.qunar_ad_close);
        // The size steps with screen width: ≤320 gives 32, ≤480 gives 48, ≤540 gives 54, and
        // anything wider gives 64. A 720-wide screen gets 64.
        int pixel = 64;   
        if(screenWidth <= 320){
        	pixel = 32;
        }else if(screenWidth <= 480){
        	pixel = 48;
        }else if(screenWidth <= 540){
        	pixel = 54;
        }
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(pixel, pixel);

        // Any value outside the six constants leaves the gravity unset.
        switch(where){
        case CLOSE_BUTTON_TL:
        	p.gravity = Gravity.TOP + Gravity.LEFT;
        	break;
        case CLOSE_BUTTON_TR:
        	p.gravity = Gravity.TOP + Gravity.RIGHT;
        	break;
        case CLOSE_BUTTON_BR:
        	p.gravity = Gravity.BOTTOM + Gravity.RIGHT;
        	break;
        case CLOSE_BUTTON_BL:
        	p.gravity = Gravity.BOTTOM + Gravity.LEFT;
        	break;
        case CLOSE_BUTTON_ML:
        	p.gravity = Gravity.CENTER_VERTICAL + Gravity.LEFT;
        	break;
        case CLOSE_BUTTON_MR:
        	p.gravity = Gravity.CENTER_VERTICAL + Gravity.RIGHT;
        	break;
		default:
			break;
        }
      
        addView(closeButton, p);
        // alphaClose is applied only here, so setAlphaClose must come before getAd.
        closeButton.setAlpha(alphaClose);
        closeButton.setOnClickListener(mIVOnClickClose);
    }
    
    /**
     * 获取最合适的广告显示尺寸(宽 * 高)
     ***/
    private String getSize() {
        int posWidth;

        boolean matchSize = false;

        // The loop stops at the first table width that equals or exceeds the view width, then
        // chooses between it and the previous entry, whichever is closer. Ties go to the larger
        // one. For a width of 300 and a height of 50: 240 is passed, and at 320 the gap of 60 is
        // not less than 20, so the result is 320x44.
        for (posWidth = 0; posWidth < SIZE_WIDTHS.length; posWidth++) {
            if (width == SIZE_WIDTHS[posWidth]) {
                matchSize = true;
                sizeWidth = width;
                // A layout wider than it is tall counts as a banner; otherwise the full-screen
                // heights apply.
                if (width > height) {
                    sizeHeight = SIZE_HEIGHTS_BANNER[posWidth];
                } else {
                    sizeHeight = SIZE_HEIGHTS_FULL[posWidth];
                }
                break;
            }

            if (width > SIZE_WIDTHS[posWidth]) {
                continue;
            }

            matchSize = true;

            // With posWidth 0 there is no smaller entry, so any width up to 240 maps to 240.
            if ((posWidth > 0)
                    && ((width - SIZE_WIDTHS[posWidth - 1]) < (SIZE_WIDTHS[posWidth] - width))) {
                sizeWidth = SIZE_WIDTHS[posWidth - 1];
                if (width > height) {
                    sizeHeight = SIZE_HEIGHTS_BANNER[posWidth - 1];
                } else {
                    sizeHeight = SIZE_HEIGHTS_FULL[posWidth - 1];
                }
            } else {
                sizeWidth = SIZE_WIDTHS[posWidth];
                if (width > height) {
                    sizeHeight = SIZE_HEIGHTS_BANNER[posWidth];
                } else {
                    sizeHeight = SIZE_HEIGHTS_FULL[posWidth];
                }
            }

            break;
        }

        // Reached only when the width exceeds 640, which falls back to the largest size. For
        // example, 700x100 becomes 640x88.
        if (!matchSize) {
            posWidth = 3;
            sizeWidth = SIZE_WIDTHS[3];
            if (width > height) {
                sizeHeight = SIZE_HEIGHTS_BANNER[posWidth];
            } else {
                sizeHeight = SIZE_HEIGHTS_FULL[posWidth];
            }
        }

        return sizeWidth + "x" + sizeHeight;
    }
    
    /**
     * 关闭广告
     **/
    private void closeAd(){
    	// Polling is switched off before the timer is cancelled, so a run that has already started
    	// skips its fetch.
    	isPolling = false;
    	stopTimer();
    	listenerSelf.onCloseAd();
    }
    
    static final int MSG_SHOW_AD = 1;    //完成广告图片获取
    
    /**
     * 从网络上获取指定URL的内容
     * @param url
     *              URL的地址
     * @return
     * 		获取的内容（一般是String）
     */
    private String getAdString(String url) {
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            try {
                conn.setDoInput(true);

                conn.connect();

                InputStream is = conn.getInputStream();
                try {
                    // Reads at most this many bytes, and anything beyond is dropped. An empty body
                    // returns null, which the caller reports as error 1.
                    byte[] datas = new byte[4114];

                    int getBytes = 0;
                    int n;
                    while (getBytes < datas.length
                            && (n = is.read(datas, getBytes, datas.length - getBytes)) > 0) {
                        getBytes += n;
                    }
                    if (getBytes > 0) {
                        // Decodes with the platform default charset.
                        return new String(datas, 0, getBytes);
                    }
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * 获取广告图片
     * @param pathCreative
     * 		广告图片的URL
     * @return
     * 		图片的Bitmap
     */
    private Bitmap getCreative(String pathCreative) {
    	
        Bitmap bm = null;
        try {
        	// Replaces spaces before the cache lookup, so the cache file name and the download use
        	// the same form.
        	pathCreative = pathCreative.replace(" ", "%20");
            bm = getCreativeFromCache(pathCreative);
            if (bm == null) {
                URL u = new URL(pathCreative);

                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
                conn.disconnect();
                // The cache key is only the text after the last slash, so images with the same
                // file name at different URLs share one cache file.
                int posName = pathCreative.lastIndexOf("/");
                String name = pathCreative.substring(posName + 1);
                FileOutputStream fos = new FileOutputStream(adPath + "/" + name);
                // The image is always re-encoded as JPEG, whatever its name. If decoding fails,
                // the file is still created empty, so later cache reads decode to null and the
                // download is tried again.
                if(bm != null){
                	bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }                
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm;
    }
    
    /**
     * 从缓存中获取Bitmap
     * @param pathCreative
     * 		广告图片的URL
     * @return
     * 		缓存的Bitmap
     */
    private Bitmap getCreativeFromCache(String pathCreative) {
        Bitmap bm = null;
        try {
            int posName = pathCreative.lastIndexOf("/");
            String name = pathCreative.substring(posName + 1);
            // An undecodable file returns null, which makes getCreative download the image again.
            File cacheFile = new File(adPath + "/" + name);
            if (cacheFile.exists()) {
                FileInputStream fis = new FileInputStream(adPath + "/" + name);
                try {
                    bm = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }
    
    /* 按组件宽度等比缩放图片，保留原始图片的宽高比例 */
    private Bitmap scale(Bitmap bmp) {
        if (null == bmp) {
            return null;
        }
        // One factor is used for both axes to keep the aspect ratio. For example, a 240x40 image
        // in a 480-wide view gets 2.0 and becomes 480x80.
        float sx = (float) width / bmp.getWidth();

        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Matrix m = new Matrix();
        m.postScale(sx, sx);
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);

        return newBmp;
    }
    
	View.OnClickListener mIVOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (isClickable)
				openUrl(urlClick);
		}
	};

	// Only key-down events are handled. Enter and the d-pad centre are consumed even when clicks
	// are disabled, and all other keys pass on.
	View.OnKeyListener mIVOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;

			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (isClickable)
					openUrl(urlClick);

				return true;
			}

			return false;
		}
	};

	View.OnClickListener mIVOnClickClose = new View.OnClickListener() {
		public void onClick(View v) {
			closeAd();
		}
	};

	protected void openUrl(String url) {
		try {
			// Polling stays off after the page is opened until setPooling(true) or getAd restarts
			// it.
			isPolling = false;		
			Intent intent = new Intent();  
			intent.putExtra("url", url);//要打开的URL通过这里传递
			intent.setClass(context, WebActivity.class);
			// Started with request code 0 and the click URL in the "url" extra.
			context.startActivityForResult(intent, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
