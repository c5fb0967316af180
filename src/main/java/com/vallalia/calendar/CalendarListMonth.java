/*
 * Shows one calendar month as a header row above a custom view that paints its days and seven
 * horizontal grid lines. Touches on the grid are matched to a day. A down starts a 150 ms timer
 * whose task posts onPressDown to the UI thread. The up reports onPick when it lands on the same
 * day, and onReleaseUp otherwise. The touch handler and that delayed task share isCancel, timer
 * and touchingDay.
 */
package com.vallalia.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.preference.driver.R;
import com.vallalia.QunarApp;
import com.vallalia.utils.BaseActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarListMonth extends LinearLayout {
  private final MonthView monthView;

  public ArrayList<Day> days = new ArrayList<Day>();
  public String title;
  public PickStatusListener pickStatusListener;

  private static LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

  /**
   * Set true on up or cancel, and read on the UI thread by the posted press-down callback, so a
   * release that beats the delay suppresses onPressDown.
   */
  private boolean isCancel;
  private Timer timer;
  private static float POINTS_LINES[] = new float[28];
  private Day touchingDay = null;
  private static Paint pLine;

  static {
    for (int i = 0; i < POINTS_LINES.length; i += 4) {
      POINTS_LINES[i] = 0;
      POINTS_LINES[i + 1] = i / 4 * Day.DAY_HEIGHT;
      POINTS_LINES[i + 2] = QunarApp.screenWidth;
      POINTS_LINES[i + 3] = POINTS_LINES[i + 1];
    }
    pLine = new Paint();
    pLine.setColor(0xFFC7CED4);
    pLine.setStyle(Paint.Style.FILL_AND_STROKE);
    pLine.setStrokeWidth(1);
  }

  public CalendarListMonth(BaseActivity activity, String title, ArrayList<Day> days,
      PickStatusListener pickStatusListener) {
    super(activity);
    this.title = title;
    this.days = days;
    for (int i = 0; i < days.size(); i++) {
    }
    this.pickStatusListener = pickStatusListener;
    setOrientation(LinearLayout.VERTICAL);
    addView(View.inflate(activity, R.layout.item_header2, null), layoutParams);
    monthView = new MonthView(activity);
    addView(monthView);

    // A cancelled timer is kept so the cancel() calls in onTouchEvent have a non-null target
    // before the first press.
    timer = new Timer();
    timer.cancel();
  }

  public void refresh() {
    monthView.invalidate();
  }

  /**
   * Reports the grid's position rather than the header's, so screen coordinates line up with day
   * regions.
   */
  @Override
  public void getLocationOnScreen(int[] location) {
    monthView.getLocationOnScreen(location);
  }

  public class MonthView extends View {

    public MonthView(Context context) {
      super(context);
      setLayoutParams(layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      Day day = null;
      for (int i = 0; i < days.size(); i++) {
        day = days.get(i);
        day.draw(canvas);
      }
      canvas.drawLines(POINTS_LINES, pLine);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      Day day = days.get(days.size() - 1);
      // Height is the ceiling of the last day's bottom edge; days must be non-empty or get()
      // throws.
      setMeasuredDimension(getMeasuredWidth(), (int) Math.ceil(day.region.bottom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          for (Day day : days) {
            if (day.isTouched(event.getX(), event.getY())) {
              // Days carrying flag 2 start no press, and the loop still stops at the first hit.
              if (!day.isExistFlag(2)) {
                touchingDay = day;
                timer = new Timer();
                isCancel = false;
                // Press feedback waits 150 ms, so a quick tap cancels the timer on up and goes
                // straight to onPick.
                timer.schedule(new OnDownTask(), 150);
              }
              break;
            }
          }
          break;
        case MotionEvent.ACTION_MOVE:
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
          isCancel = true;
          timer.cancel();
          pickStatusListener.onReleaseUp(CalendarListMonth.this, touchingDay);
          break;
        case MotionEvent.ACTION_UP:
          isCancel = true;
          timer.cancel();
          if (touchingDay != null) {
            // Movement is ignored; only where the finger lifts decides between pick and release.
            if (touchingDay.isTouched(event.getX(), event.getY())) {
              pickStatusListener.onPick(CalendarListMonth.this, touchingDay);
            } else {
              pickStatusListener.onReleaseUp(CalendarListMonth.this, touchingDay);
            }
            touchingDay = null;
          }
          break;
      }

      // Consuming every event keeps the later MOVE and UP of this gesture coming to this view.
      return true;
    }

  }

  private class OnDownTask extends TimerTask {

    @Override
    public void run() {
      // The task runs on the timer thread; post moves the listener call onto the UI thread.
      post(new Runnable() {

        @Override
        public void run() {
          if (!isCancel) {
            pickStatusListener.onPressDown(CalendarListMonth.this, touchingDay);
          }
        }
      });
    }

  }

}
