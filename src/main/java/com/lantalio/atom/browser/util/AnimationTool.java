/*
 * Sets slide-in and slide-out activity transitions and slides a header view in or out by a fixed
 * 50dp. Both header methods enlarge the view's height by the offset while it is translated,
 * restore it when the animation ends, report success to the HyView under the given id, and move
 * the AnimationStatus through "willShow" then "show", or "willHide" then "hide".
 */
package com.lantalio.atom.browser.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.browser.R;
import com.lantalio.atom.browser.view.HyView;

public class AnimationTool {
	/**
	 * Takes effect only when called right after startActivity or finish.
	 */
	public static void activityEnter(Activity act){
		act.overridePendingTransition(R.anim.atom_browser_slide_in_right, 0);
	}
	
	public static void activityExit(Activity act){
		act.overridePendingTransition(0, R.anim.atom_browser_slide_out_right);
	}
	
	public static void showHeader(final View view, final View titleView, int duration, final String id, final AnimationStatus as) {
		// 50dp in pixels, e.g. 100px at a display density of 2.
		final float offset = TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 
	            50, 
	            view.getContext().getResources().getDisplayMetrics());
		titleView.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParameter = view.getLayoutParams();
		layoutParameter.height = (int) (view.getHeight() + offset);
		view.setLayoutParams(layoutParameter);
		// This zero-duration animation jumps the view up by the offset first, so the next one
		// slides it down from there to its resting place.
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", -offset);
		oa.setDuration(0);
		oa.start();
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0);
		anim.setDuration(duration);
		anim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				as.setStatus("willShow");
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// Removes the height added before the animation; view must be a HyView or the cast
				// below throws.
				int height = view.getHeight();
				ViewGroup.LayoutParams layoutParameter = view.getLayoutParams();
				layoutParameter.height = (int) (height - offset);
				view.setLayoutParams(layoutParameter);
				HyView hyView = (HyView) view;
				hyView.responseSuccess(id, null);
				as.setStatus("show");
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		anim.start();
	}

	public static void hideHeader(final View view, final View titleView, int duration, final String id, final AnimationStatus as) {
		final float offset = TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 
	            50, 
	            view.getContext().getResources().getDisplayMetrics());
		int height = view.getHeight();
		ViewGroup.LayoutParams layoutParameter = view.getLayoutParams();
		layoutParameter.height = (int) (height + offset);
		view.setLayoutParams(layoutParameter);
		// Slides the view up by the offset after its height was grown by the same amount.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", -offset);
		anim.setDuration(duration);
		anim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				as.setStatus("willHide");
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// Translation is reset at once and the title hidden, so the collapsed position
				// comes from layout rather than translation.
				ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", 0);
				oa.setDuration(0);
				oa.start();
				titleView.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParameter = view.getLayoutParams();
				layoutParameter.height = (int) (view.getHeight() - offset);
				view.setLayoutParams(layoutParameter);
				HyView hyView = (HyView) view;
				hyView.responseSuccess(id, null);
				as.setStatus("hide");
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		anim.start();
	}
}
