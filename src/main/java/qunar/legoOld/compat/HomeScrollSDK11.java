/*
 * Animates a property named position from distance down to 0 over 1500 ms with an overshoot
 * interpolator, then slides the activity's tab indicator into view over 500 ms. ObjectAnimator
 * drives the first stage by calling setPosition through reflection on each frame, so that method
 * must stay public and keep its name. The listeners only log stage starts, ends, repeats and
 * cancels, apart from starting the second stage.
 */
package qunar.legoOld.compat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.preference.driver.R;
import com.vallalia.utils.QLog;
import com.vallalia.view.HomeScrollInterpolator;

@SuppressLint("NewApi")
public class HomeScrollSDK11 {
	private ObjectAnimator scrollAnim;
	private RelativeLayout rlMain;
	private View tabIndicator;

	public void start(Fragment fragment, int distance) {
		// The fragment must be attached, since getActivity is dereferenced here, and the activity
		// layout must contain R.id.tab_indicator.
		tabIndicator = fragment.getActivity().findViewById(R.id.tab_indicator);
		// ObjectAnimator resolves "position" to setPosition; with distance 300 the values passed
		// run from 300 toward 0.
		scrollAnim = ObjectAnimator.ofInt(this, "position", distance, 0);
		scrollAnim.setDuration(1500);
		scrollAnim.setInterpolator(new HomeScrollInterpolator.QOvershootInterpolator(0.7f));
		scrollAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				QLog.i("HomeScroll", "wai Start");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				QLog.i("HomeScroll", "wai End");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				QLog.i("HomeScroll", "wai End");
				// The indicator starts one full height of itself below its place (a relative y
				// delta of 1) and ends at its layout position; it is made visible just before the
				// slide starts so the whole movement is seen.
				TranslateAnimation anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
				anim.setDuration(500);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						QLog.i("HomeScroll", "li Start");
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						QLog.i("HomeScroll", "li Repeat");
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						QLog.i("HomeScroll", "li End");
					}
				});
				tabIndicator.setVisibility(View.VISIBLE);
				tabIndicator.startAnimation(anim);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				QLog.i("HomeScroll", "wai Cancel");
			}
		});

		scrollAnim.start();
	}

	public void setPosition(int i) {
		// Scrolls rlMain vertically to the animated value; frames that arrive while rlMain is null
		// are ignored.
		if (rlMain != null) {
			rlMain.scrollTo(0, i);
		}
	}

}
