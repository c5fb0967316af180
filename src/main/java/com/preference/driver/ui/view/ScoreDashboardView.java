package com.preference.driver.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.preference.driver.R;

/**
 * Credit dashboard view.
 * 
 */
public class ScoreDashboardView extends View {

	/** starting angle */
	private int startAngle = 150;

	/** sweeping angle */
	private int sweepAngle = 240;

	/** dashboard minimum value */
	private int minValue = 0;

	/** dashboard maximum value */
	private int maxValue = 100;

	/** indicator size */
	private int indicatorSize;

	/** view radius */
	private int radius;

	/** view paint */
	private Paint paint;

	/** outer stroke width */
	private int strokeWidth;

	/** a rectangle including the whole circle */
	private RectF arcRect;

	/** text bounds */
	private Rect textBounds;

	/** y position of the tick line */
	private float tickStartY;

	/** y position of the pointer */
	private float pointerY;

	/** center position */
	private float centerX, centerY;

	/** padding */
	private int padding;

	/** pointer path */
	private Path pointerPath;

	/** credit value */
	private int creditValue = 0;

	/**
	 * Credit level. If the level is between 1 and 4, it is used instead of the
	 * credit value for the background color and the description.
	 */
	private Integer level;

	/**
	 * The color of different level.
	 */
	private int[] levelColors;

	/**
	 * Construction.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ScoreDashboardView(Context context, AttributeSet attrs, int defStyle) {
		// The two shorter constructors both end here, so init runs exactly once for every
		// construction path.
		super(context, attrs, defStyle);
		init();
	}

	public ScoreDashboardView(Context context) {
		this(context, null);
	}

	public ScoreDashboardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * levelColors runs from worst to best (red_light, blue_light, green_light, yellow), and both
	 * background-color methods index it in that order.
	 */
	private void init() {
		indicatorSize = dp2px(10);
		strokeWidth = 4;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setColor(Color.WHITE);
		arcRect = new RectF();
		textBounds = new Rect();
		pointerPath = new Path();
		levelColors = new int[] {
				ContextCompat.getColor(getContext(), R.color.red_light),
				ContextCompat.getColor(getContext(), R.color.blue_light),
				ContextCompat.getColor(getContext(), R.color.green_light),
				ContextCompat.getColor(getContext(), R.color.yellow) };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// do not need the height measurement

		// recalculate the padding.
		padding = Math.max(
				Math.max(getPaddingLeft(), getPaddingTop()),
				Math.max(getPaddingRight(), getPaddingBottom()));
		// Every side gets the largest of the four paddings, so the dial stays centered: arcRect
		// and the center point assume the same inset on all sides.
		setPadding(padding, padding, padding, padding);

		// re-calculate the y position of ticket line.
		tickStartY = padding + indicatorSize / 2f + dp2px(8);
		// The pointer tip sits one stroke width plus 4dp closer to the center than the tick line,
		// so it never overlaps the ticks.
		pointerY = tickStartY + strokeWidth + dp2px(4);

		// set the width
		int width = resolveSize(dp2px(220), widthMeasureSpec);
		// For example, a 220dp-wide view with 10dp padding gives a radius of 100dp.
		radius = (width - padding * 2) / 2;

		// calculate the height, will not use the height measurement specified
		// value
		// because the length of view is depend on width and startAngle and
		// sweepAngle
		int height = width - dp2px(50);
		// Height ignores heightMeasureSpec and is always the width minus 50dp, which cuts off the
		// bottom of the square.
		setMeasuredDimension(width, height);

		// position of center
		centerX = centerY = width / 2f;

		// indicator rectangle
		arcRect.set(padding + indicatorSize / 2f, padding + indicatorSize / 2f,
				width - padding - indicatorSize / 2f, width - padding
						- indicatorSize / 2f);

		paint.setTextSize(sp2px(10));
		paint.getTextBounds("0", 0, "0".length(), textBounds);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A level from 1 to 4 overrides the credit value for the background and the description
		// only. The number, arc, ticks and pointer still follow creditValue.
		if (level != null && level > 0 && level <= 4) {
			canvas.drawColor(calculateBGColorWithLevel(level));
		} else {
			// draw background color
			canvas.drawColor(calculateBGColorWithValue(creditValue));
		}

		// draw background outer stroke.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// The full track is drawn first at alpha 80. The active part is then drawn over it at full
		// alpha with the gradient, covering the value's share of the sweep.
		paint.setAlpha(80);
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
		// draw active outer stroke
		paint.setAlpha(255);
		paint.setShader(generateSweepGradient());
		canvas.drawArc(arcRect, startAngle,
				calculateRelativeAngleWithValue(creditValue), false, paint);
		// draw outer point position
		float[] point = getCoordinatePoint(radius - indicatorSize / 2f,
				startAngle + calculateRelativeAngleWithValue(creditValue));
		// The dot marks the end of the active arc. It sits on the circle through the arc's center
		// line, whose radius is the view radius minus half the indicator.
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(generateRadialGradient(point[0], point[1]));
		canvas.drawCircle(point[0], point[1], indicatorSize / 2f, paint);

		// how many tick items will be painted part of
		int part = (maxValue - minValue) / 2 / 10; // 5
		// angle for 10
		float angle = sweepAngle / ((maxValue - minValue) / 10);
		// active end values
		float activeAngle = calculateRelativeAngleWithValue(creditValue);
		// With 0..100 and a 240° sweep there are 5 ticks on each side, 24° apart, plus the top
		// one: 11 in all. The angle uses integer division, so the range should be a multiple of
		// 10. start holds the current tick's angle from startAngle; a tick is lit (alpha 200) once
		// the active angle reaches it.
		float start = sweepAngle / 2f;
		paint.setShader(null);

		paint.setAlpha(activeAngle >= start ? 200 : 80);
		// save/restore around each fan lets the second loop start again from the top tick instead
		// of the last rotated position.
		canvas.save();
		// This is a 1px line with a square cap and a 4px stroke, so it renders as a small square
		// mark.
		canvas.drawLine(centerX, padding + tickStartY, centerX, padding
				+ tickStartY - 1, paint);
		// start drawing whiter paint line
		for (int i = 0; i < part; i++) {
			canvas.rotate(-angle, centerX, centerY);
			start -= angle;
			paint.setAlpha(activeAngle >= start ? 200 : 80);
			canvas.drawLine(centerX, padding + tickStartY, centerX, padding
					+ tickStartY - 1, paint);
		}
		canvas.restore();
		canvas.save();
		start = sweepAngle / 2f;
		for (int i = 0; i < part; i++) {
			canvas.rotate(angle, centerX, centerY);
			start += angle;
			paint.setAlpha(activeAngle >= start ? 200 : 80);
			canvas.drawLine(centerX, padding + tickStartY, centerX, padding
					+ tickStartY - 1, paint);
		}
		canvas.restore();
		// draw pointer
		canvas.save();
		// The rotation is relative to the top center: value 0 turns the pointer -120°, and value
		// 100 turns it +120°.
		canvas.rotate(activeAngle - sweepAngle / 2f, centerX, centerY);
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		pointerPath.reset();
		// The triangle's tip points outward. Its base is 4dp wide and 5dp lower, with a 2dp ring
		// just below it.
		pointerPath.moveTo(centerX, padding + pointerY);
		pointerPath.rLineTo(-dp2px(2), dp2px(5));
		pointerPath.rLineTo(dp2px(4), 0);
		pointerPath.close();
		canvas.drawPath(pointerPath, paint);
		// This leaves the paint at 1dp stroke width; the track arc resets the width at the start
		// of every onDraw.
		paint.setStrokeWidth(dp2px(1));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, padding + pointerY + dp2px(6) + 1,
				dp2px(2), paint);
		canvas.restore();
		// draw text value
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(sp2px(35));
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is drawn with the same paint, so the style must go back to FILL after the ring
		// left it as STROKE.
		canvas.drawText(String.valueOf(creditValue), centerX, centerY
				- dp2px(15), paint);

		paint.setTextSize(sp2px(14));
		if (level != null && level > 0 && level <= 4) {
			canvas.drawText(calculateCreditDescriptionWithLevel(level), centerX,
					centerY + dp2px(15), paint);
		} else {
			canvas.drawText(calculateCreditDescription(), centerX, centerY
					+ dp2px(15), paint);
		}

	}

	/**
	 * 将dp转换为px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// This uses the system display metrics, and the cast truncates: at density 1.33, 10dp
		// becomes 13px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * 将sp转换为px
	 * 
	 * @param sp
	 * @return
	 */
	private int sp2px(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * Generate sweep gradient for the active arc.
	 * 
	 * @return
	 */
	private SweepGradient generateSweepGradient() {
		// The gradient runs from transparent at 0 to alpha 200 at the fraction of a full turn that
		// the active arc covers. For example, value 50 is 120°, which gives 0.333.
		SweepGradient sweepGradient = new SweepGradient(centerX, centerY,
				new int[] { Color.argb(0, 255, 255, 255),
						Color.argb(200, 255, 255, 255) }, new float[] { 0,
						calculateRelativeAngleWithValue(creditValue) / 360 });
		Matrix matrix = new Matrix();
		// SweepGradient starts at 0° (three o'clock), so it is rotated to one degree before
		// startAngle.
		matrix.setRotate(startAngle - 1, centerX, centerY);
		sweepGradient.setLocalMatrix(matrix);
		return sweepGradient;
	}

	/**
	 * Generate radial gradient for active point.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private RadialGradient generateRadialGradient(float x, float y) {
		// The dot is opaque out to 40% of its radius and fades to alpha 80 at the edge; CLAMP
		// repeats the edge color beyond that.
		return new RadialGradient(x, y, indicatorSize / 2f, new int[] {
				Color.argb(255, 255, 255, 255),
				Color.argb(80, 255, 255, 255) }, new float[] { 0.4f, 1f },
				Shader.TileMode.CLAMP);
	}

	/**
	 * Get coordinate point position.
	 * 
	 * @param length
	 * @param angle
	 * @return
	 */
	private float[] getCoordinatePoint(float length, float angle) {
		// Degrees run clockwise from the positive x axis, with y growing downward. Angles of 360
		// and above fall into the last branch and still land correctly: 390 gives a = -30°, which
		// is 30° below the right horizontal.
		float[] result = new float[2];
		double a = Math.toRadians(angle);
		if (angle < 90) {
			result[0] = (float) (centerX + Math.cos(a) * length);
			result[1] = (float) (centerY + Math.sin(a) * length);
		} else if (angle == 90) {
			result[0] = centerX;
			result[1] = centerY + length;
		} else if (angle > 90 && angle < 180) {
			a = (180 - angle) * Math.PI / 180;
			result[0] = (float) (centerX - Math.cos(a) * length);
			result[1] = (float) (centerY + Math.sin(a) * length);
		} else if (angle == 180) {
			result[0] = centerX - length;
			result[1] = centerY;
		} else if (angle > 180 && angle < 270) {
			a = (angle - 180) * Math.PI / 180;
			result[0] = (float) (centerX - Math.cos(a) * length);
			result[1] = (float) (centerY - Math.sin(a) * length);
		} else if (angle == 270) {
			result[0] = centerX;
			result[1] = centerY - length;
		} else {
			a = (360 - angle) * Math.PI / 180;
			result[0] = (float) (centerX + Math.cos(a) * length);
			result[1] = (float) (centerY - Math.sin(a) * length);
		}
		return result;
	}

	/**
	 * Calculate relative angle with value.
	 * 
	 * @param value
	 * @return
	 */
	private float calculateRelativeAngleWithValue(int value) {
		// For example, 75 maps to 240·75/100 = 180°. The formula divides by maxValue only, so it
		// assumes minValue is 0.
		return sweepAngle * value * 1.0f / maxValue;
	}

	/**
	 * Return the description of credit value.
	 * 
	 * @return
	 */
	private String calculateCreditDescription() {
		// These thresholds (90/80/60) must stay in step with calculateBGColorWithValue.
		if (creditValue >= 90) {
			return "服务优秀，继续保持";
		} else if (creditValue >= 80) {
			return "服务良好，继续保持";
		} else if (creditValue >= 60) {
			return "服务不错，继续保持";
		} else {
			return "服务较差，需要改进";
		}
	}

	/**
	 * Levels 1 to 4 run from worst to best, mirroring the value bands. Any other level falls back
	 * to the level-1 text.
	 */
	private String calculateCreditDescriptionWithLevel(int level) {
		if (level == 1) {
			return "服务较差，需要改进";
		} else if (level == 2) {
			return "服务不错，继续保持";
		} else if (level == 3) {
			return "服务良好，继续保持";
		} else if (level == 4) {
			return "服务优秀，继续保持";
		} else {
			return "服务较差，需要改进";
		}
	}

	/**
	 * Calculate background color with value of credit.
	 * 
	 * @param creditValue
	 * @return
	 */
	public int calculateBGColorWithValue(int creditValue) {
		// The bands are: 90 and up gives [3], 80–89 gives [2], 60–79 gives [1], and below 60 gives
		// [0].
		if (creditValue >= 90) {
			return levelColors[3];
		} else if (creditValue >= 80) {
			return levelColors[2];
		} else if (creditValue >= 60) {
			return levelColors[1];
		} else {
			return levelColors[0];
		}
	}

	/**
	 * Calculate the background color with level.
	 * 
	 * @param level
	 * @return
	 */
	public int calculateBGColorWithLevel(int level) {
		if (level == 1) {
			return levelColors[0];
		} else if (level == 2) {
			return levelColors[1];
		} else if (level == 3) {
			return levelColors[2];
		} else if (level == 4) {
			return levelColors[3];
		} else {
			return levelColors[0];
		}
	}

	public double getCreditValue() {
		return creditValue;
	}

	/**
	 * A repeated value, or one outside [minValue, maxValue], is ignored without notice.
	 * postInvalidate lets this be called off the UI thread.
	 */
	public void setCreditValue(int creditValue) {
		if (this.creditValue != creditValue) {
			if (creditValue >= minValue && creditValue <= maxValue) {
				this.creditValue = creditValue;
				postInvalidate();
			}
		}
	}

	/**
	 * Values outside 1 to 4 are ignored, so this method cannot clear a level once it is set.
	 */
	public void setLevel(Integer level) {
		if (level != null && level >= 1 && level <= 4) {
			this.level = level;
		}
	}
}
