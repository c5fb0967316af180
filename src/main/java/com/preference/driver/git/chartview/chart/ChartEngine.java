/*
 * Draws an area line chart inside the plot rectangle given by the Renderer base. render clears the
 * point records, draws the grid and value labels, then each data set (area, line and dots) while
 * recording the pixel position of every point, and finally the anchor bubbles, which find their
 * points in those records. The same records answer touch queries, so getPositionRecord reflects
 * only the last render. Configure through the axis and grid objects from the getters and the
 * setters here before render is called.
 */
package com.preference.driver.git.chartview.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.preference.driver.git.chartview.common.LabelFormatter;
import com.preference.driver.git.chartview.event.click.PositionRecord;
import com.preference.driver.git.chartview.renderer.Renderer;
import com.preference.driver.git.chartview.renderer.XEnum;
import com.preference.driver.git.chartview.renderer.anchor.AnchorPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Area line chart: categories spread evenly along x, values between the data axis min and max
 * along y, horizontal grid lines at each step, value labels on the left, and anchor bubbles over
 * chosen points. Touches near a drawn point are reported as a PositionRecord.
 */
public class ChartEngine extends Renderer {

    /** The value (y) axis. */
    public static class DataAxis {
        double axisMax;
        double axisMin;
        /**
         * Spacing between grid lines and labels in data units; zero or a negative value draws no
         * grid and no labels.
         */
        double axisSteps = 1;
        boolean tickMarks = true;
        LabelFormatter labelFormatter;
        final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DataAxis() {
            labelPaint.setColor(Color.GRAY);
            labelPaint.setTextSize(24);
            labelPaint.setTextAlign(Paint.Align.RIGHT);
        }

        public void setAxisMax(double axisMax) {
            this.axisMax = axisMax;
        }

        public void setAxisMin(double axisMin) {
            this.axisMin = axisMin;
        }

        public void setAxisSteps(double axisSteps) {
            this.axisSteps = axisSteps;
        }

        public void hideTickMarks() {
            tickMarks = false;
        }

        public void setLabelFormatter(LabelFormatter labelFormatter) {
            this.labelFormatter = labelFormatter;
        }

        /**
         * Formats the raw double, e.g. 5 gives "5.0", which a formatter may then rewrite.
         */
        String label(double value) {
            String text = String.valueOf(value);
            return labelFormatter == null ? text : labelFormatter.textFormatter(text);
        }
    }

    /** The category (x) axis. */
    public static class CategoryAxis {
        boolean tickMarks = true;

        public void hideTickMarks() {
            tickMarks = false;
        }
    }

    /** Grid lines of the plot area. */
    public static class PlotGrid {
        boolean horizontalLines;
        final Paint horizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public void showHorizontalLines() {
            horizontalLines = true;
        }

        public Paint getHorizontalLinePaint() {
            return horizontalLinePaint;
        }
    }

    private final DataAxis dataAxis = new DataAxis();
    private final CategoryAxis categoryAxis = new CategoryAxis();
    private final PlotGrid plotGrid = new PlotGrid();
    private List<String> categories = new ArrayList<>();
    private List<LineDataSet> dataSets = new ArrayList<>();
    private List<AnchorPoint> anchorPoints;
    /**
     * Each record is {series index, point index, x, y} in pixels, filled during render and read by
     * the touch lookup and the anchors.
     */
    private final List<float[]> pointRecords = new ArrayList<>();
    private boolean clickedFocus;
    private boolean listenItemClick;
    /**
     * Base touch radius in pixels; the hit test doubles it.
     */
    private float pointClickRange = 10;
    /**
     * Applied to the area fill only; 255 is opaque.
     */
    private int areaAlpha = 255;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint anchorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartEngine() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        areaPaint.setStyle(Paint.Style.FILL);
    }

    public void setCategories(List<String> categories) {
        // Null becomes an empty list; the given list is kept by reference.
        this.categories = categories == null ? new ArrayList<String>() : categories;
    }

    public void setDataSource(List<LineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    public void showClikedFocus() {
        clickedFocus = true;
    }

    public void setAreaAlpha(int alpha) {
        areaAlpha = alpha;
    }

    /**
     * Until this is called, getPositionRecord always returns null.
     */
    public void ActiveListenItemClick() {
        listenItemClick = true;
    }

    /** Widens the touch radius of each point by this many pixels. */
    public void extPointClickRange(int range) {
        // Adds to the current radius, so calls accumulate: two calls with 5 turn 10 into 20.
        pointClickRange += range;
    }

    /** Zooming is not offered by this chart; kept for callers that turn it off. */
    public void disableScale() {
    }

    /**
     * Does nothing, like disableScale.
     */
    public void disableHighPrecision() {
    }

    public void disablePanMode() {
    }

    public void setAnchorDataPoint(List<AnchorPoint> anchorPoints) {
        this.anchorPoints = anchorPoints;
    }

    /** The point within touch range of (x, y), or null when none is (or clicks are not listened). */
    public PositionRecord getPositionRecord(float x, float y) {
        if (!listenItemClick) {
            return null;
        }
        for (float[] record : pointRecords) {
            float dx = record[2] - x;
            float dy = record[3] - y;
            // Squared distances avoid a square root. The limit is (2 × range)², so a range of 10
            // accepts points up to 20 px away. The first record in drawing order wins when several
            // are in range.
            if (dx * dx + dy * dy <= pointClickRange * pointClickRange * 4) {
                return new PositionRecord((int) record[0], (int) record[1]);
            }
        }
        return null;
    }

    /**
     * Index i of n categories sits at left + width × i / (n − 1); e.g. a width of 300 with 4
     * categories puts index 1 at left + 100. With one category or none, every point is centred.
     * Spacing comes from the category count, not from the number of values.
     */
    private float xOf(int index) {
        int count = Math.max(categories.size(), 1);
        float width = plotRight() - plotLeft();
        return count == 1 ? plotLeft() + width / 2 : plotLeft() + width * index / (count - 1);
    }

    /**
     * Maps axisMin to the plot bottom and axisMax to the top linearly; e.g. min 0, max 100, top
     * 20, bottom 220: the value 25 gives 220 − 200 × 0.25 = 170. Values outside the range fall
     * outside the plot, and an empty or inverted range puts every value on the bottom.
     */
    private float yOf(double value) {
        double span = dataAxis.axisMax - dataAxis.axisMin;
        if (span <= 0) {
            return plotBottom();
        }
        double ratio = (value - dataAxis.axisMin) / span;
        return (float) (plotBottom() - (plotBottom() - plotTop()) * ratio);
    }

    @Override
    public boolean render(Canvas canvas) throws Exception {
        if (canvas == null) {
            return false;
        }
        // Cleared on each render so the records match only what is drawn now.
        pointRecords.clear();
        drawGridAndLabels(canvas);
        for (int s = 0; s < dataSets.size(); s++) {
            drawDataSet(canvas, s, dataSets.get(s));
        }
        // Anchors are drawn last, so bubbles sit above every line and can find their points in the
        // records just made.
        drawAnchors(canvas);
        return true;
    }

    private void drawGridAndLabels(Canvas canvas) {
        if (dataAxis.axisSteps <= 0) {
            return;
        }
        // The 1e-6 slack keeps the top line when repeatedly adding the step leaves v just above
        // axisMax, as can happen with steps of 0.1.
        for (double v = dataAxis.axisMin; v <= dataAxis.axisMax + 1e-6; v += dataAxis.axisSteps) {
            float y = yOf(v);
            if (plotGrid.horizontalLines) {
                canvas.drawLine(plotLeft(), y, plotRight(), y, plotGrid.horizontalLinePaint);
            }
            // Right-aligned 8 px left of the plot; a third of the text size lowers the baseline so
            // the text sits about centred on its line.
            canvas.drawText(dataAxis.label(v), plotLeft() - 8, y + dataAxis.labelPaint.getTextSize() / 3,
                    dataAxis.labelPaint);
        }
    }

    private void drawDataSet(Canvas canvas, int seriesIndex, LineDataSet set) {
        List<Double> values = set.getLinePoint();
        if (values == null || values.isEmpty()) {
            return;
        }
        Path line = new Path();
        Path area = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = xOf(i);
            // A null value is drawn at axisMin.
            float y = yOf(values.get(i) == null ? dataAxis.axisMin : values.get(i));
            if (i == 0) {
                line.moveTo(x, y);
                // The area starts at the plot bottom under the first point, follows the line, and
                // closes back down to the bottom under the last point.
                area.moveTo(x, plotBottom());
            }
            if (i > 0) {
                line.lineTo(x, y);
            }
            area.lineTo(x, y);
            pointRecords.add(new float[]{seriesIndex, i, x, y});
        }
        area.lineTo(xOf(values.size() - 1), plotBottom());
        area.close();

        // A gradient spans the whole plot, not just this series' area: top to bottom when
        // vertical, left to right otherwise. Without a gradient the shader is cleared, because the
        // same paint is reused across series.
        if (set.isApplayGradient()) {
            boolean vertical = set.getGradientDirection() == XEnum.Direction.VERTICAL;
            areaPaint.setShader(new LinearGradient(plotLeft(), plotTop(), vertical ? plotLeft() : plotRight(),
                    vertical ? plotBottom() : plotTop(), set.getAreaBeginColor(), set.getAreaEndColor(),
                    Shader.TileMode.CLAMP));
        } else {
            areaPaint.setShader(null);
            areaPaint.setColor(set.getAreaColor());
        }
        // Set after the colour, so it replaces the colour's own alpha.
        areaPaint.setAlpha(areaAlpha);
        canvas.drawPath(area, areaPaint);

        linePaint.setColor(set.getLineColor());
        canvas.drawPath(line, linePaint);

        if (set.getDotStyle() != XEnum.DotStyle.HIDE) {
            for (int i = 0; i < values.size(); i++) {
                // This series' records are the last values.size() entries, since they were just
                // appended.
                float[] record = pointRecords.get(pointRecords.size() - values.size() + i);
                dotPaint.setColor(set.getLineColor());
                dotPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(record[2], record[3], 6, dotPaint);
                if (set.getDotStyle() == XEnum.DotStyle.RING) {
                    dotPaint.setColor(Color.WHITE);
                    canvas.drawCircle(record[2], record[3], 3, dotPaint);
                }
            }
        }
    }

    private void drawAnchors(Canvas canvas) {
        // Anchors appear only after showClikedFocus has been called.
        if (anchorPoints == null || !clickedFocus) {
            return;
        }
        for (AnchorPoint anchor : anchorPoints) {
            float[] point = null;
            for (float[] record : pointRecords) {
                // Matched by series and point index; an anchor whose point was not drawn is
                // skipped.
                if ((int) record[0] == anchor.getDataSeriesID() && (int) record[1] == anchor.getDataChildID()) {
                    point = record;
                    break;
                }
            }
            if (point == null) {
                continue;
            }
            anchorPaint.setTextSize(anchor.getTextSize());
            // The text is split on newlines. The box is as wide as the widest line plus 20 px, and
            // as tall as 1.2 × text size per line plus 12 px.
            String[] lines = anchor.getAnchor() == null ? new String[0] : anchor.getAnchor().split("\n");
            float textWidth = 0;
            for (String text : lines) {
                textWidth = Math.max(textWidth, anchorPaint.measureText(text));
            }
            float lineHeight = anchor.getTextSize() * 1.2f;
            float boxWidth = textWidth + 20;
            float boxHeight = lineHeight * lines.length + 12;
            // The box ends 16 px above the point and is centred on it horizontally.
            RectF box = new RectF(point[2] - boxWidth / 2, point[3] - boxHeight - 16, point[2] + boxWidth / 2,
                    point[3] - 16);
            anchorPaint.setColor(anchor.getBgColor());
            anchorPaint.setStyle(Paint.Style.FILL);
            // Other styles draw a dot on the point as well as a square-cornered box.
            if (anchor.getAnchorStyle() == XEnum.AnchorStyle.CAPROUNDRECT) {
                canvas.drawRoundRect(box, 10, 10, anchorPaint);
            } else {
                canvas.drawCircle(point[2], point[3], 10, anchorPaint);
                canvas.drawRect(box, anchorPaint);
            }
            anchorPaint.setColor(anchor.getTextColor());
            anchorPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < lines.length; i++) {
                // Line i's baseline is the box top + 6 + lineHeight × (i + 1), raised by a fifth
                // of lineHeight; e.g. at size 20 the line height is 24, so the first baseline is
                // at top + 6 + 24 − 4.8 = top + 25.2.
                canvas.drawText(lines[i], box.centerX(), box.top + 6 + lineHeight * (i + 1) - lineHeight * 0.2f,
                        anchorPaint);
            }
        }
    }
}
