/*
 * A template base: onChangeValue passes the spinner view, value and index straight to the abstract
 * changeValue.
 */
package com.vallalia.listener;

import android.view.View;

public abstract class QOnSpinnerItemLayoutChangeListener {
	public void onChangeValue(View spinner,String value,int index) {
		this.changeValue(spinner, value, index);
	}
	
	protected abstract void changeValue(View spinner,String value,int index) ;

}
