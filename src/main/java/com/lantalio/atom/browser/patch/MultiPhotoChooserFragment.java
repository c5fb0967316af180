/*
 * Shows the device's images in a four-column grid for multi-selection and returns the chosen paths
 * to the caller. openPhotoAlbum packs the previous selection and a maximum count into a bundle and
 * starts this fragment for a result through the QFragmentActivity that owns the web view.
 * onActivityCreated reads those values back, queries MediaStore for images newest first, keeps
 * existing jpg, jpeg and png files, and hands them to MultiImgChooseAdapter, which reports
 * selection changes through onCountChange. The confirm button returns the adapter's selection
 * under "selectedList" with RESULT_OK; any other click cancels.
 */
package com.lantalio.atom.browser.patch;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.browser.R;
import com.lantalio.atom.browser.patch.plugin.photo.activity.MultiImgChooseAdapter;
import com.lantalio.core.basectx.activity.QFragmentActivity;
import com.lantalio.core.basectx.fragment.QFragment;
import qunar.legoOld.compat.BitmapHelper;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.tools.log.QLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册多图选择 Fragment
 */
public class MultiPhotoChooserFragment extends QFragment implements View.OnClickListener,
		MultiImgChooseAdapter.ImageCountChangeListener {
	
	/**
	 * Default only; onActivityCreated replaces it with the bundle's "maxImageNum", falling back to
	 * 9.
	 */
	private int maxImageNum = 9;
	private Button sureBtn;
	private ArrayList<String> selectedList;
	private GridView gridview;
	private ArrayList<String> imageUrls;
	private Activity mActivity;
	private View empty;
	private TextView countTextView;// 选中图片数量
	private TextView tvSelectCount;// 最多可选图片数量
	private ImageView backBtn;
	private MultiImgChooseAdapter mAdapter;
	public MultiPhotoChooserFragment() {
	}

	/**
	 * Nothing starts when webView is null; the web view's context must be a QFragmentActivity for
	 * the cast to hold. The bundle keys must match those read in onActivityCreated.
	 */
	public static void openPhotoAlbum(HyPRWebView webView, ArrayList<String> selectedList, int maxImageNum, int requestCode){
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("selectedList", selectedList);
		bundle.putInt("maxImageNum", maxImageNum);
		if (webView != null) {
			((QFragmentActivity)webView.getContext()).startFragmentForResult(MultiPhotoChooserFragment.class, bundle,
					requestCode);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.atom_browser_multi_photo_chooser_page, container, false);
		gridview = (GridView) rootView.findViewById(R.id.atom_browser_gridview);
		countTextView = (TextView) rootView.findViewById(R.id.atom_browser_textView);
		tvSelectCount = (TextView) rootView.findViewById(R.id.atom_browser_tvSelectCount);
		sureBtn = (Button) rootView.findViewById(R.id.atom_browser_btn_sure);
		empty = rootView.findViewById(android.R.id.empty);
		backBtn = (ImageView) rootView.findViewById(R.id.atom_browser_btnBack);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		// A missing list gives a starting count of 0, and the adapter then receives null as its
		// selection.
		selectedList = myBundle.getStringArrayList("selectedList");
		int selectCount = 0;
		if (selectedList != null) {
			selectCount = selectedList.size();
		}
		maxImageNum = myBundle.getInt("maxImageNum", 9);
		backBtn.setOnClickListener(new QOnClickListener(this));
		sureBtn.setOnClickListener(new QOnClickListener(this));
		
		// The count label and this "/max" label sit side by side, e.g. "3" and "/9".
		tvSelectCount.setText("/"+getString(R.string.atom_browser_count_of_selected_photo,maxImageNum));
		onCountChange(selectCount);

		String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID };
		// DATE_TAKEN DESC puts the newest photos first in the grid.
		Cursor cursor = mActivity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, // Which
																											// columns
																											// to
																											// return
				null, // Return all rows
				null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

		imageUrls = new ArrayList<>();
		if (null != cursor) {
			// A failure on one row is logged and that row skipped, so a single bad entry does not
			// empty the grid.
			for (int i = 0; i < cursor.getCount(); i++) {
				try {
					cursor.moveToPosition(i);
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// Only these exact spellings pass, so "a.Jpg" or "a.webp" is left out; paths
					// whose file no longer exists are dropped too.
					if (!TextUtils.isEmpty(path) && new File(path).exists() && path != null
							&& (path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg")
							|| path.endsWith(".JPEG") || path.endsWith(".png") || path.endsWith(".PNG"))) {
						imageUrls.add(path);
					}
					QLog.d("=====> Array path =>" + path);
				} catch (Throwable e) {
					QLog.e(e);
				}
			}

		}

		// Three 2dp gaps separate four columns. Example: a 1080px screen, no padding and
		// dip2px(2)=6 give (1080-18)/4 = 265px per cell.
		final int itemWidth = (getResources().getDisplayMetrics().widthPixels - gridview.getPaddingLeft() - gridview
				.getPaddingRight() - BitmapHelper.dip2px(2) * 3) / 4;
		gridview.setColumnWidth(itemWidth);
		gridview.setEmptyView(empty);

		mAdapter = new MultiImgChooseAdapter(mActivity, imageUrls, itemWidth, selectedList,
				maxImageNum, this);
		gridview.setAdapter(mAdapter);
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// Any view other than sureBtn, i.e. the back button, cancels with no data.
			if (v.equals(sureBtn)) {
				selectedList = mAdapter.getSelectedList();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("selectedList", selectedList);
				Intent intent = new Intent();
				if (bundle != null)
					intent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			} else {
				mActivity.setResult(Activity.RESULT_CANCELED, null);
				mActivity.finish();
			}
		}

	}

	@Override
	public void onCountChange(int count) {
		// Called by the adapter on each selection change and once at startup with the incoming
		// count.
		countTextView.setText(String.valueOf(count));
	}

}
