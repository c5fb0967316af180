/*
 * Installs a LayoutTransition on the content layout so that children appearing or disappearing
 * slide vertically by the header's height.
 */
package qunar.legoOld.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 头部伸展动画
 */
@TargetApi(11)
public class AnimatorHelperSdk11 implements AnimatorHelper.IHelper {

	/**
	 * <p>
	 * 设置界面伸缩的动画
	 * </p>
	 * 
	 * <p>
	 * 由于只有在 API>=11 时才会加载这个类。
	 * 所以在此方法可以放心的使用比较新的API。
	 * </p>
	 * 
	 * 
	 * @param header
	 *            需要隐藏并伸展的视图
	 * @param content
	 *            需要加入动画效果的视图所在的控件
	 */
	@Override
	public void setHeaderVisibleAndGoneAnimation(final View header, LinearLayout content) {
		// The 100 ms transition is set on content, so it applies to every child added to or
		// removed from it, not only the header.
		LayoutTransition lt = new LayoutTransition();
		lt.setDuration(100);
		content.setLayoutTransition(lt);

		// Targets start as null because LayoutTransition assigns each animator the child it
		// animates. The distance is the header height read now, so a 120 px header slides from
		// -120 to 0, while a header not yet laid out (height 0) does not slide.
		Animator appearingAnim = ObjectAnimator.ofFloat(null, "translationY", -header.getHeight(), 0);
		appearingAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Resets translation at the end so an appearing view rests at its layout position.
				ObjectAnimator anim = (ObjectAnimator) animation;
				((View) anim.getTarget()).setTranslationY(0);
			}
		});

		Animator disappearingAnim = ObjectAnimator.ofFloat(null, "translationY", 0, -header.getHeight());
		disappearingAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Leaves a disappearing view shifted up by the header height as read when the
				// animation ends.
				ObjectAnimator anim = (ObjectAnimator) animation;
				((View) anim.getTarget()).setTranslationY(-header.getHeight());
			}
		});

		 lt.setAnimator(LayoutTransition.APPEARING, appearingAnim);
		 lt.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);
	}

}
