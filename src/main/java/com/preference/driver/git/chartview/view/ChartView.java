/*
 * Abstract Android view that, on every draw, asks its subclass for a list of chart renderers and
 * has each one paint onto the same canvas in list order, so later charts draw over earlier ones. A
 * null list draws nothing, and a renderer that throws is logged and skipped so the rest still
 * draw.
 */
package com.preference.driver.git.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.preference.driver.git.chartview.renderer.Renderer;

import java.util.List;

/** A view that draws its charts on every frame. */
public abstract class ChartView extends View {

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The charts this view holds. */
    public abstract List<Renderer> bindChart();

    public void render(Canvas canvas) {
        // Fetched anew on each call, so the list may change between frames.
        List<Renderer> charts = bindChart();
        if (charts == null) {
            return;
        }
        for (Renderer chart : charts) {
            try {
                chart.render(canvas);
            } catch (Exception e) {
                Log.e("ChartView", "Chart render failed", e);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }
}
