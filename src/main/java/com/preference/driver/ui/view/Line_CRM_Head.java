/*
 * Header row that inflates its layout into itself and keeps two TextViews. One is a title with an
 * optional left icon and HTML text; the other is a right-hand button. The four-argument initView
 * fills both views and sets the button's click listener. setBtnTag and setLogKeyValue store
 * logging values as tags on the button.
 */
package com.preference.driver.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.listener.SafeClickListener;

public class Line_CRM_Head extends RelativeLayout {

	TextView titleView;
	TextView btnView;

	public Line_CRM_Head(Context context) {
		super(context);
		initView();
	}

	public Line_CRM_Head(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Line_CRM_Head(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Line_CRM_Head(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView(){
		// With this view as root, inflate attaches the layout and returns this view, so the
		// lookups search the inflated children.
		View parent = inflate(getContext(), R.layout.item_crm_head, this);
		titleView = (TextView) parent.findViewById(R.id.text);
		btnView = (TextView) parent.findViewById(R.id.btn);
	}

	public void initView(int resId,String title,String rightTitle,SafeClickListener listener){
		setText(title);
		setDrawLeft(resId);
		setBtnName(rightTitle);
		btnView.setOnClickListener(listener);
	}

	public void setDrawLeft(int resId){
		// A resId of 0 removes the left icon. The top, right and bottom icons are always cleared.
		titleView.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
	}

	public void setText(String text){
		// The title is parsed as HTML, so tags in the string are rendered rather than shown as
		// text.
		titleView.setText(Html.fromHtml(text));
	}
	
	public void setBtnName(String btnName){
		this.btnView.setText(btnName);
	}
	
	public void setBtnTag(String car_log_tag,TaskListResult.TaskInfo data){
		this.btnView.setTag(R.id.car_log_tag, car_log_tag);
		if(data!=null){
			// Builds one key string, for example
			// orderId=12_subOrderId=34_orderStatus=2_serviceType=1, and omits the sub-order part
			// when there is none. With null data only the tag name is set, and any earlier key
			// string stays on the button.
			StringBuilder builder = new StringBuilder();
			builder.append("orderId=");
			builder.append(data.orderId);
			builder.append(data.subOrder==null ? "" : "_subOrderId="+data.subOrder.orderId);
			builder.append("_orderStatus=");
			builder.append(data.orderStatus);
			builder.append("_serviceType=");
			builder.append(data.serviceType);
			setLogKeyValue(builder.toString());
		}
		
	}
	
	public void setLogKeyValue(String value){
		this.btnView.setTag(R.id.car_log_keyvalue, value);
	}


}
