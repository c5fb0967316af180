/*
 * Shows a frameless, cancelable dialog with a bus stop's picture and name. show() puts the
 * XianluChildEntity into the arguments under "spot", reusing a fragment already registered under
 * the same tag. Once the activity is created, the views are injected and loadStop fills them from
 * those arguments.
 */
package com.preference.driver.ui.activity.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.R;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;

public class BusStopDialogFragment extends BaseDialogFragment {

	@ViewInject(R.id.stop_img) SimpleDraweeView stopImage;
	@ViewInject(R.id.stop_name) TextView stopName;

	public static void show(FragmentManager manager, String tag, XianluGroupEntity.XianluChildEntity data){
		BusStopDialogFragment dialogFragment = BusStopDialogFragment.getInstance(manager, tag, data);
		Bundle bundle = new Bundle();
		bundle.putSerializable("spot",data);
		dialogFragment.setArguments(bundle);
		dialogFragment.show(manager,tag);
	}

	public static BusStopDialogFragment getInstance(FragmentManager manager, String tag, XianluGroupEntity.XianluChildEntity data){
		// Returns the fragment already registered under tag if it is a BusStopDialogFragment;
		// otherwise returns a new one.
		Fragment anchorFragment = manager.findFragmentByTag(tag);
		if(anchorFragment instanceof BusStopDialogFragment){
			return (BusStopDialogFragment)anchorFragment;
		}
		return new BusStopDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bus_stop_dialog, container);
		setCancelable(true);
		// Both the back key and a touch outside close the dialog.
		getDialog().setCanceledOnTouchOutside(true);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewInjector.inject(getActivity(), this);
		// Runs after injection so that stopImage and stopName are bound before they are filled.
		loadStop();
	}

	private void loadStop(){
		Bundle bundle = getArguments();
		XianluGroupEntity.XianluChildEntity spotEntity = (XianluGroupEntity.XianluChildEntity)bundle.getSerializable("spot");
		// Each field is set only when non-empty, so the layout's defaults stay for missing values.
		if(spotEntity != null){
			if(!TextUtils.isEmpty(spotEntity.picUrl)){
				Uri uri = Uri.parse(spotEntity.picUrl);
				stopImage.setImageURI(uri);
			}
			if(!TextUtils.isEmpty(spotEntity.name)){
				stopName.setText(spotEntity.name);
			}
		}
	}
}
