/*
 * Shows an agreement taken from the arguments under "agrement". Each literal "yyyy-MM-dd" in its
 * content is replaced with today's date, and the result is rendered as HTML into the text view.
 */
package com.preference.driver.ui.activity.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.AgrementResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 协议Fragment
 */
public class ProcotolFragment extends BaseFragment {

	private TextView contentView;
	private AgrementResult.Agrement agrement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, agrement stays null and the text view keeps its layout content.
        if(getArguments()!=null){
        	agrement = (AgrementResult.Agrement) getArguments().getSerializable("agrement");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_procotol, container, false);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	contentView = (TextView) getView().findViewById(R.id.tv_content);
    	
    	if(agrement!=null){
	    	// replace works on literal text, not a pattern, so only exact "yyyy-MM-dd" occurrences
	    	// change. getContent() must not be null.
	    	String content = agrement.getContent().replace("yyyy-MM-dd", formatCurrentDate());
			contentView.setText(Html.fromHtml(content));
    	}
    }
    
    private String formatCurrentDate(){
    	Date date = new Date();
    	// Uses the device's default time zone, with Chinese year, month and day markers.
    	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
    }
}
