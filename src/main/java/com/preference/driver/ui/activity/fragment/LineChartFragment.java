/*
 * Shows one line chart for a HotDetail passed in the arguments as "obj", with an optional tips
 * strip underneath. onCreate reads the arguments, and onCreateView sizes a LineChartView from the
 * screen width and centers it in line_view. Tips appear only when "showTips" is true and the
 * detail has non-empty tips.
 */
package com.preference.driver.ui.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.HotpoinDetailResult;
import com.preference.driver.ui.view.LineChartView;

public class LineChartFragment extends BaseFragment {
	/**
	 * Stays null when there are no arguments. In that case no chart is added and the tips strip is
	 * hidden.
	 */
	private HotpoinDetailResult.HotDetail hotDetail;
	private boolean showTips;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no arguments, showTips keeps its default of false.
		if(getArguments() != null){
			hotDetail = (HotpoinDetailResult.HotDetail) getArguments().getSerializable("obj");
			showTips = getArguments().getBoolean("showTips", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_linechart, container, false);
		String tips = null;
		if(hotDetail != null){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// 720 * w / 720 gives back the full screen width w. The height keeps a 720:276 ratio,
			// so w = 1080 gives 414.
			int ivWidth =720 * dm.widthPixels/720;
			int ivHeight =276 * dm.widthPixels/720;
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout lineView = (RelativeLayout) rootView.findViewById(R.id.line_view);
			lineView.addView(new LineChartView(getActivity(), hotDetail.p, !showTips), layoutParams );
			tips = hotDetail.tips;
		}
		

		View tipsView = rootView.findViewById(R.id.tips_view);
		// tips stays null when hotDetail is null, so the strip is hidden even when showTips is
		// true.
		if(showTips && !TextUtils.isEmpty(tips)){
			TextView TipsTv = (TextView) rootView.findViewById(R.id.tips);
			TipsTv.setText(tips);
			tipsView.setVisibility(View.VISIBLE);
		}else{
			tipsView.setVisibility(View.GONE);
		}
		
		return rootView;
	}

	
}
