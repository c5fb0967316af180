/*
 * Implements a web-view plugin that answers three script calls: choosing images from the camera or
 * an album, previewing a list of image URLs, and saving an image given as Base64 or by a server
 * id. For chooseImage, receiveJsMsg registers a MyPhotoPluginStatusListener; its constructor
 * parses thumbnail options and calls chooseImage, which shows a camera/album dialog, and the
 * activity result then returns through that listener's onActivityResult. The listener is
 * unregistered through the shared handler once the call ends. The selectedList, mCapturePath,
 * mCacheDir and thumbnailFile fields carry state between the dialog, the activity result and
 * destory.
 */
package com.lantalio.atom.browser.patch.plugin.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.R;
import com.lantalio.atom.browser.patch.MultiPhotoChooserFragment;
import com.lantalio.atom.browser.patch.plugin.photo.activity.ImgPreviewQFragment;
import com.lantalio.atom.browser.patch.plugin.photo.utils.MediaScannerClient;
import com.lantalio.atom.browser.patch.plugin.photo.utils.QWebUtil;
import com.lantalio.atom.browser.patch.plugin.photo.utils.SaveImageTask;
import com.lantalio.core.basectx.activity.QFragmentActivity;
import com.lantalio.hy.context.HyStatusListener;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.PathTool;
import com.lantalio.react.utils.Storage;
import com.lantalio.tools.log.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * One instance serves every call from its web view, so the fields below hold whatever the latest
 * call set.
 */
public class PhotoPlugin implements HyPlugin {

	public static final String TAG = PhotoPlugin.class.getSimpleName();
    /**
     * Upper bound for the caller's "count" and the default when no count is given.
     */
    public static final int MAX_IMAGE_NUM = 9;

	private static final String TEMP_DIR = "HyPhoto";

	private Context context;
	/**
	 * File Uri handed to the camera, read back when result 1001 arrives.
	 */
	private Uri mCapturePath;
	/**
	 * Set only by openCamera, and deleted in destory; it is the same HyPhoto folder that
	 * downloadImage writes to.
	 */
	private File mCacheDir;
	/**
	 * Paths already chosen; replaced by chooseImage and appended to after a camera shot.
	 */
	private ArrayList<String> selectedList = new ArrayList<String>();
	/**
	 * Thumbnail folder, set the first time a thumbnail is written so destory can remove it.
	 */
	private File thumbnailFile = null;
	private static final String THUMBLENAIL_DIR = "thumbnail";
	/**
	 * Created with no looper argument, so posted tasks run on the thread that built the plugin.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestory() {
		destory();
	}

	@PluginAnnotation(name = "chooseImage | previewImage | downloadImage")
	@Override
	public void receiveJsMsg(final JSResponse jsRes, final String name) {
		ContextParam contextParam = jsRes.getContextParam();
		// Overwritten on every call; addImage, previewImage, downloadImage and the thumbnail code
		// all cast or use this latest value.
		context = contextParam.hyView.getContext();
		String action = name;
		if ("chooseImage".equals(action)) {
			// Building the listener does the work: its constructor validates options and then
			// calls chooseImage with itself.
			MyPhotoPluginStatusListener listener = new MyPhotoPluginStatusListener(jsRes);
			contextParam.hyView.getIBaseContext().registerActivityStatusListener(listener);

		} else if ("previewImage".equals(action)) {
			previewImage(contextParam, jsRes);
        }else if("downloadImage".equals(action)){
            downloadImage(contextParam,jsRes);
        }
	}

	private void chooseImage(JSResponse jsRes, HyStatusListener listener) {
		ContextParam contextParam = jsRes.getContextParam();
		try {
			int count = MAX_IMAGE_NUM;
			ArrayList<String> selectedList = new ArrayList<String>();
			// With no data the defaults stand: nothing preselected and up to MAX_IMAGE_NUM images.
			if (!TextUtils.isEmpty(contextParam.data.toString())) {
				JSONObject object = contextParam.data;
				if (object.containsKey("localIds")) {
					JSONArray jsonPaths = object.getJSONArray("localIds");
					if (null != jsonPaths) {
						for (int i = 0; i < jsonPaths.size(); i++) {
							String path = jsonPaths.getString(i);
							if (null != path) {
								// The prefix added to results is stripped so plain file paths are
								// stored, e.g. "hylocalresource:/x/a.jpg" becomes "/x/a.jpg".
								path = path.replace("hylocalresource:", "");
								selectedList.add(path);
							}
						}
					}
				}
				if (object.containsKey("count")) {
					count = object.getIntValue("count");
					// Only 1 to 9 is accepted; 0 or 10 gives error 10004 and ends the call.
					if (count<=0 || count>MAX_IMAGE_NUM){
						jsRes.error(10004,"参数错误",null);
						unregisterLater(jsRes, listener);
						return;
					}
				}
			}
			this.selectedList = selectedList;
			// More images are offered only while the preselection is below the limit; with count 3
			// and three localIds the call fails with 20502.
			if (this.selectedList.size() < count) {
				addImage(count, jsRes, listener);
			} else {
				jsRes.error(20502, "已达到选择图片数上限", null);
				unregisterLater(jsRes, listener);
			}
		} catch (Exception e) {
			QLog.e(e);
			jsRes.error(10002, "参数异常", null);
			unregisterLater(jsRes, listener);
		}

	}

	/**
	 * Removal is posted to the handler rather than done at once, so it runs after the current
	 * callback returns.
	 */
	private void unregisterLater(final JSResponse jsRes, final HyStatusListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				jsRes.getContextParam().hyView.getIBaseContext().unregisterActivityStatusListener(listener);
			}
		});
	}
	/**
	 * 预览图片
     */
	public void previewImage(ContextParam contextParam, JSResponse jsRes) {
		if(contextParam != null){
			try {
				JSONObject jsonObject = contextParam.data;
				String current = jsonObject.getString("current");
				JSONArray jsonArray = jsonObject.getJSONArray("urls");
				ArrayList<String> list = new ArrayList<String>(MAX_IMAGE_NUM);
				for (int i=0;i< jsonArray.size();i++) {
					String path = jsonArray.getString(i);
					list.add(path);
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("current", current);
				bundle.putStringArrayList("urls", list);
				if (bundle!=null)
				{
					intent.putExtras(bundle);
				}

				((QFragmentActivity)context).startFragment(ImgPreviewQFragment.class,bundle);
				// Success is sent right after the preview fragment starts, not when it closes.
				jsRes.success(null);
			}catch (Exception e){
				jsRes.error(20509,"预览图片失败",null);
				QLog.e(e);
			}
		}
	}

	/**
	 * 下载图片
	 */
    public void downloadImage(ContextParam contextParam, JSResponse jsRes){
        if(contextParam != null){
            try {
                JSONObject jsonObject = contextParam.data;
				String base64DataString = jsonObject.getString("base64DataString");
				String serverid = jsonObject.getString("serverId");
				// Base64 data wins over serverId; when both are empty the call still succeeds
				// without doing anything.
				if(!TextUtils.isEmpty(base64DataString)){
					File imgDir = new File(Storage.getFileDir(context),TEMP_DIR);
					if (!imgDir.exists()){
						imgDir.mkdirs();
					}
					// The name joins the current date as yyyy_MM_dd with a random UUID, so two
					// saves on the same day do not collide.
					File imgFile = new File(imgDir,new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + "_" + UUID.randomUUID() + ".jpg");
					byte[] decodeBytes = Base64.decode(base64DataString, Base64.DEFAULT);
					FileOutputStream fos = new FileOutputStream(imgFile);
					fos.write(decodeBytes);
					fos.close();
					jsRes.success(null);
				} else if (!TextUtils.isEmpty(serverid)) {
					// The task is handed the response and answers the script itself, so nothing is
					// sent here.
					new SaveImageTask(context,serverid,jsRes).execute();
				} else {
					jsRes.success(null);
				}
			}catch (Exception e){
				jsRes.error(20510,"下载图片失败",null);
				QLog.e(e);
			}
        }
    }

	/**
	 * Called from onDestory; deletes only folders this instance has recorded.
	 */
	public void destory() {
		// 删除本地拍照图片缓存
		if ((mCacheDir != null) && (mCacheDir.exists())) {
			QWebUtil.deleteDir(mCacheDir);
		}
		// 删除本地图片缩略文件
		if (thumbnailFile != null) {
			QWebUtil.deleteDir(thumbnailFile);
		}
	}

	private void addImage(final int count, final JSResponse jsResponse, final HyStatusListener listener) {
		final CharSequence[] items = { "拍照", "从手机相册选择" };
		// A missing or finishing activity ends the call silently, with no error sent.
		final Activity act = (Activity) context;
		if (act == null || act.isFinishing())
			return;

		new AlertDialog.Builder(act).setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int position) {
				switch (position) {
				case 0:
                    openCamera(act);
                    break;
				case 1:
                    photoAlbum(act, count);
                    break;
				default:
					break;
				}
				// dismiss() does not fire the cancel listener, so picking an item sends no error;
				// the answer comes later from onActivityResult.
				di.dismiss();
			}

		}).setNegativeButton(R.string.atom_browser_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				// cancel() routes the cancel button through the same cancel listener as the back
				// key.
				di.cancel();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Unregisters and sends 20501 in one posted task, so the listener cannot receive a
				// later result for this call.
				handler.post(new Runnable() {
					@Override
					public void run() {
						jsResponse.getContextParam().hyView.getIBaseContext().unregisterActivityStatusListener(listener);
						jsResponse.error(20501, "用户取消！", null);
					}
				});
			}
		}).create().show();
	}

	/**
	 * 相机拍照
     */
	private void openCamera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 改变拍照图片存放路径
		mCacheDir = new File(Storage.getFileDir(activity), TEMP_DIR);
		if (mCacheDir.exists() || mCacheDir.mkdirs()) {
			// The name uses the current time in milliseconds plus "_origin.jpg"; result code 1001
			// matches the branch in onActivityResult.
			mCapturePath = Uri.fromFile(new File(mCacheDir, System.currentTimeMillis() + "_origin" + ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturePath);
			activity.startActivityForResult(intent, 1001);
		}
	}

	/**
	 * 进入相册选择图片
     */
	private void photoAlbum(final Activity activity, final int count) {
		// Passes the shared selectedList so the chooser opens with the earlier picks marked; 1002
		// is the album branch's code.
		openPhotoAlbum(activity,selectedList,count,1002);
	}

    /**
     * 进入相册选择图片
     * @param activity Activity
     * @param selectedList 已经选中的照片
     * @param requestCode 回调的 code
     */
	public static void openPhotoAlbum(Activity activity,ArrayList<String> selectedList,int count,int requestCode){
		// The chooser reads "selectedList" and "maxImageNum" and replies through onActivityResult
		// with the given requestCode.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("selectedList",selectedList);
		bundle.putInt("maxImageNum",count);
		((QFragmentActivity)activity).startFragmentForResult(MultiPhotoChooserFragment.class, bundle, requestCode);
	}

	private String getThumbnailImagePath(Context context, String filePath, int maxPixel, int quality) {
		String path = filePath;
		Bitmap thumbnail = null;
		File file = new File(filePath);
		BitmapFactory.Options opts = QWebUtil.getImageSize(filePath);
		// Images whose shorter side is at most maxPixel keep their original path; with the default
		// maxPixel of -1 every decodable image enters this branch.
		if (Math.min(opts.outHeight, opts.outWidth) > maxPixel) {
			FileOutputStream fileOutputStream = null;
			try {
				// The -1 default means no scaling: the full image is decoded and only recompressed
				// at the requested quality.
				if (maxPixel == -1) {
					thumbnail = BitmapFactory.decodeFile(filePath);
				} else {
					thumbnail = QWebUtil.getThumbnail(file, maxPixel);
				}

				PathTool pathTool = PathTool.getInstance();
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					String imgPath = pathTool.getExternalPath() + File.separator + THUMBLENAIL_DIR;
					thumbnailFile = new File(imgPath);
					String name = file.getName();
					String[] split = name.split("\\.");
					// Keeps the text before the first dot, so "a.b.png" becomes "a.jpg"; sources
					// with the same prefix share one thumbnail name.
					String thumbName = split[0] + ".jpg";
					file = new File(thumbnailFile, thumbName);

					// 判断文件是否存在，没有则创建
					if (!thumbnailFile.exists()) {
						thumbnailFile.mkdirs();
					}
					// A stale thumbnail of the same name is removed before writing.
					if (file.exists())
						file.delete();
					fileOutputStream = new FileOutputStream(file);
					thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
					// The path switches to the thumbnail only after compress returns, so any
					// exception leaves the original path as the result.
					path = file.getAbsolutePath();
				} else {
					Toast.makeText(context, "请插入SD卡", Toast.LENGTH_LONG).show();
					// Null is returned only here; callers then fall back to the original path.
					return null;
				}
            } catch (Exception e) {
                // 出错时返回原图路径
			} finally {
				if (null != fileOutputStream) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
					}
				}
				if (null != thumbnail) {
					thumbnail.recycle();
				}
			}
		}
		return path;
	}

	/**
	 * Lives for one chooseImage call and is registered with the host so it receives the camera or
	 * album activity result.
	 */
	class MyPhotoPluginStatusListener implements HyStatusListener {

		private JSResponse jsRes = null;
		private boolean hasThumbnail = false;

		/**
		 * Defaults mean a full-size recompress at quality 100 when "thumbnail" gives no values.
		 */
		private int maxPixel = -1;
		private int quality = 100;

		public MyPhotoPluginStatusListener(JSResponse jsRes) {
			this.jsRes = jsRes;
			try {
				ContextParam contextParam = jsRes.getContextParam();
				JSONObject data = contextParam.data;
				JSONObject jsonObject;
				// Thumbnails are produced only when the caller sends a "thumbnail" object, even an
				// empty one.
				if (data.containsKey("thumbnail")) {
					hasThumbnail = true;
					jsonObject = data.getJSONObject("thumbnail");
					if (jsonObject.containsKey("maxPixel"))
						maxPixel = jsonObject.getInteger("maxPixel");
					if (jsonObject.containsKey("quality")) {
						Object object = jsonObject.get("quality");
						if ((object instanceof String)) {
							// Strings map through parseQuality; numbers must be 0 to 100; any
							// other type is rejected.
							quality = parseQuality((String)object);
						} else if (object instanceof Integer) {
							quality = (Integer)object;
							if (quality < 0 || quality > 100) {
								this.jsRes.error(10002, "quality 参数异常", null);
								unregisterLater(this.jsRes, this);
								return;
							}
						} else {
							this.jsRes.error(10002, "quality 参数异常", null);
							unregisterLater(this.jsRes, this);
							return;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.jsRes.error(10002, "参数异常", null);
				unregisterLater(this.jsRes, this);
				return;
			}
			// Reached only when every option parsed; each error path above returns before showing
			// the dialog.
			PhotoPlugin.this.chooseImage(jsRes, this);
		}

		@Override
		public void onBeforeShow() {

		}

		@Override
		public void onShow() {

		}

		@Override
		public void onBeforeHide() {

		}

		@Override
		public void onHide() {

		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 1001 is the camera code from openCamera, 1002 the album code from photoAlbum.
			if (requestCode == 1001) {
				if (resultCode == Activity.RESULT_OK) {
					if (PhotoPlugin.this.mCapturePath != null) {
						String photoPath = PhotoPlugin.this.mCapturePath.getPath();
						if (PhotoPlugin.this.context != null) {
                            new MediaScannerClient(PhotoPlugin.this.context, PhotoPlugin.this.mCapturePath.getPath(), "image/jpeg");
						}
						JSONObject jsonObject = new JSONObject();
						// The shot is appended to the preselected paths, so the reply lists every
						// earlier pick plus the new photo.
						PhotoPlugin.this.selectedList.add(photoPath);
						JSONArray originArray = new JSONArray();
						JSONArray thumbnailArray = null;
						if (hasThumbnail)
							thumbnailArray = new JSONArray();
						for (String path : PhotoPlugin.this.selectedList) {
							originArray.add("hylocalresource:" + path);
							if (hasThumbnail) {
								String thumbnail = getThumbnailImagePath(jsRes.getContextParam().hyView.getContext(), path, maxPixel, quality);
								// Thumbnail entries stay in the same order as localIds, one per
								// path.
								thumbnailArray.add("hylocalresource:" + (thumbnail != null ? thumbnail : path));
							}
						}
						try {
							jsonObject.put("localIds", originArray);
							if (hasThumbnail)
								jsonObject.put("thumbnails", thumbnailArray);
							jsRes.success(jsonObject);
						} catch (JSONException e) {
							jsRes.error(20503, "相机拍照返回失败", null);
                            QLog.e(e);
						}
					} else {
						jsRes.error(20503, "相机拍照失败！", null);
					}
				} else
					jsRes.error(20501, "用户取消！", null);
			} else if (requestCode == 1002) {
				if (resultCode == Activity.RESULT_OK) {
					// Here the chooser's returned list is the whole answer; it is not merged with
					// the plugin's selectedList.
					ArrayList<String> selectedList = data.getStringArrayListExtra("selectedList");
					if (selectedList != null && selectedList.size() > 0) {
						JSONObject jsonObject = new JSONObject();
						JSONArray thumbnailArray = null;
						if (hasThumbnail)
							thumbnailArray = new JSONArray();
						JSONArray originArray = new JSONArray();
						for (String path : selectedList) {
							originArray.add("hylocalresource:" + path);
							if (hasThumbnail) {
								String thumbnail = getThumbnailImagePath(jsRes.getContextParam().hyView.getContext(), path, maxPixel, quality);
								thumbnailArray.add("hylocalresource:" + (thumbnail != null ? thumbnail : path));
							}
						}
						try {
							jsonObject.put("localIds", originArray);
							if (hasThumbnail)
								jsonObject.put("thumbnails", thumbnailArray);
							jsRes.success(jsonObject);
						} catch (JSONException e) {
							jsRes.error(20512, "选择相册图片失败！", null);
                            QLog.e(e);
						}
					} else {
						jsRes.error(20512, "选择相册图片失败！", null);
					}
				} else
					jsRes.error(20501, "用户取消！", null);
			}
			// Runs for every result code, including codes this listener does not handle, so one
			// result always ends the registration.
			handler.post(new Runnable() {
				@Override
				public void run() {
					MyPhotoPluginStatusListener.this.jsRes.getContextParam().hyView.getIBaseContext().unregisterActivityStatusListener(MyPhotoPluginStatusListener.this);
				}
			});
		}

		/**
		 * Maps "high" to 90, "middle" to 70 and "low" to 50; empty, "original" or any other word
		 * gives 100.
		 */
		private int parseQuality(String quality) {
			int i = 100;
			if (!(TextUtils.isEmpty(quality) || quality.equals("original"))) {
				if (quality.equals("high")) {
					i = 90;
				} else if (quality.equals("middle")) {
					i = 70;
				} else if (quality.equals("low")) {
					i = 50;
				} else {
					i = 100;
				}
			}
			return i;
		}
	}
}
