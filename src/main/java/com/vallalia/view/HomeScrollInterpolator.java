/*
 * Maps animation progress to a drop-and-bounce curve: a quadratic rise to 1, then two shallower
 * parabolic dips to 0.9 and 0.95, each returning to 1. The nested class only forwards to
 * OvershootInterpolator.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class HomeScrollInterpolator implements Interpolator
{

	@Override
	public float getInterpolation(float t)
	{
		// The input is stretched by 1.1226 so that the segments meet at 1. At scaled 0.7408 both
		// neighbouring segments give 1, since 8·0.1118² + 0.9 ≈ 1. At t = 1 the last segment gives
		// 8·0.0791² + 0.95 ≈ 1.
		t = t * 1.1226f;
		if (t < 0.7408f)
		{
			return t / 0.7408f * (t / 0.7408f);
		}
		else if (t < 0.9644f)
		{
			return bounce(t - 0.8526f) + 0.9f;
		}
		else
		{
			return bounce(t - 1.0435f) + 0.95f;
		}
	}

	private static float bounce(float t)
	{
		return t * t * 8.0f;
	}

	public static class QOvershootInterpolator extends OvershootInterpolator
	{

		public QOvershootInterpolator()
		{
			super();
		}

		public QOvershootInterpolator(Context context,
				AttributeSet attrs)
		{
			super(context, attrs);
		}

		public QOvershootInterpolator(float tension)
		{
			super(tension);
		}

		@Override
		public float getInterpolation(float t)
		{
			return super.getInterpolation(t);
		}

	}
}
