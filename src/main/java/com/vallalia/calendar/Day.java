package com.vallalia.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One day cell of a CalendarListMonth: the region it paints in, the text it shows and a set of
 * flag bits (flag 2 marks a day that can not be pressed).
 */
public class Day {

  /** Height of one row of days; CalendarListMonth draws its grid lines at multiples of it. */
  public static final float DAY_HEIGHT = 60f;

  public final RectF region = new RectF();
  public String text;
  private int flags;

  private static final Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);

  static {
    pText.setTextAlign(Paint.Align.CENTER);
    pText.setTextSize(DAY_HEIGHT / 3);
  }

  public Day(String text, float left, float top, float width, int flags) {
    this.text = text;
    this.flags = flags;
    region.set(left, top, left + width, top + DAY_HEIGHT);
  }

  public boolean isExistFlag(int flag) {
    return (flags & flag) != 0;
  }

  public boolean isTouched(float x, float y) {
    return region.contains(x, y);
  }

  public void draw(Canvas canvas) {
    if (text == null) {
      return;
    }
    pText.setColor(isExistFlag(2) ? Color.LTGRAY : Color.DKGRAY);
    canvas.drawText(text, region.centerX(), region.centerY() - (pText.descent() + pText.ascent()) / 2, pText);
  }
}
