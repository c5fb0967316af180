/*
 * Builds a 24-slot line chart from hourly points. It plots either the fee or the order percentage,
 * depending on feeMode. Each constructor sets feeMode before initDatas, because the axis top and
 * bottom depend on it. initView then adds empty labels, builds the single data set with a bubble
 * on the current slot, and configures the ChartEngine axes, grid and click handling. Drawing and
 * size changes go to the same ChartEngine, and a tap replaces the bubble with one for the touched
 * point.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.preference.driver.data.response.HotpoinDetailResult;
import com.preference.driver.git.chartview.chart.ChartEngine;
import com.preference.driver.git.chartview.chart.LineDataSet;
import com.preference.driver.git.chartview.common.DensityUtil;
import com.preference.driver.git.chartview.common.LabelFormatter;
import com.preference.driver.git.chartview.event.click.PositionRecord;
import com.preference.driver.git.chartview.renderer.XEnum;
import com.preference.driver.git.chartview.renderer.Renderer;
import com.preference.driver.git.chartview.renderer.anchor.AnchorPoint;
import com.preference.driver.git.chartview.view.ChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class LineChartView extends ChartView {
	/**
	 * When true, the chart plots the fee field with an axis minimum of 10 and plain labels. When
	 * false, it plots the order field as a percentage on a 0 to 100 axis.
	 */
	private boolean feeMode;//模式
	private int minValue;//数据最小值;
	private int maxValue;//数据最大值;

	/**
	 * A single renderer serves drawing, size changes and tap lookup, and bindChart returns only
	 * this one.
	 */
	private ChartEngine chartEngine = new ChartEngine();
	private LinkedList<String> categories = new LinkedList<>();
	private LinkedList<LineDataSet> dataSets = new LinkedList<>();
	private ArrayList<HotpoinDetailResult.PointDetail> pointDetails;


	public LineChartView(final Context context, final AttributeSet attrs, final int defStyle,final  ArrayList<HotpoinDetailResult.PointDetail> pointDetails,boolean	feeMode) {
		super(context, attrs, defStyle);
		this.feeMode=feeMode;
		this.initDatas(pointDetails);
		this.initView();
	}
	
	public LineChartView(final Context context, final AttributeSet attrs,final  ArrayList<HotpoinDetailResult.PointDetail> pointDetails,boolean	feeMode) {
		super(context, attrs);
		this.feeMode=feeMode;
		this.initDatas(pointDetails);
		this.initView();
	}
	
	public LineChartView(final Context context,final  ArrayList<HotpoinDetailResult.PointDetail> pointDetails,boolean	feeMode) {
		super(context);
		this.feeMode=feeMode;
		this.initDatas(pointDetails);
		this.initView();
	}



	private void initDatas(ArrayList<HotpoinDetailResult.PointDetail> pointDetails) {
		// A null list is treated as empty, so chartDataSet still builds a line, just with no
		// points.
		if(pointDetails==null) pointDetails=new ArrayList<>();
		if(!pointDetails.isEmpty()){
			// Sorts the caller's list in place by ascending hour. Point indices, and so the bubble
			// text and tap lookups, follow this order.
			Collections.sort(pointDetails, new Comparator<HotpoinDetailResult.PointDetail>() {
				@Override
				public int compare(HotpoinDetailResult.PointDetail lhs, HotpoinDetailResult.PointDetail rhs) {
					return lhs.hour- rhs.hour;
				}
			});
			// In fee mode the top starts at 0 and rises to the largest fee, so fees all at or
			// below 0 leave it at 0. Percent mode fixes it at 100. With an empty list, maxValue
			// stays 0 in both modes.
			if(feeMode){
				for (HotpoinDetailResult.PointDetail pointDetail : pointDetails) {
					if(this.maxValue<pointDetail.fee) this.maxValue=pointDetail.fee;
				}
			}else {
				this.maxValue=100;
			}
		}
		this.minValue=feeMode?10:0;
		this.pointDetails =pointDetails;
	}

	/**
	 * 图表入口
	 */
	private void initView() {
		this.chartLabels();
		this.chartDataSet();
		this.chartRender();
	}



	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.chartEngine.setChartRange(w, h);
	}

	/**
	 * 渲染
	 */
	private void chartRender() {
		try {
			int[] ltrb = this.getBarLnDefaultSpadding();
			this.chartEngine.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
			this.chartEngine.setCategories(this.categories);
			this.chartEngine.setDataSource(this.dataSets);


			int modululus = 20; //最大值补齐为20的倍数,分为四段刻度
			// Raises maxValue so the range becomes a multiple of 20. Example in fee mode with a
			// top fee of 57: the range is 47 and the remainder 7, so max becomes 70. In percent
			// mode the range is 100 and the remainder 0, so max stays 100. Empty fee-mode data
			// gives a range of -10 and a Java remainder of -10, so max becomes 30.
			int modulusValue = this.maxValue - this.minValue;
			int last_value_of_top_modulus = modulusValue % modululus;

			if (last_value_of_top_modulus != 0) {
				this.maxValue = modululus - last_value_of_top_modulus + this.maxValue;
			}
			this.chartEngine.getDataAxis().setAxisMax(this.maxValue);//最大值
			this.chartEngine.getDataAxis().setAxisMin(this.minValue);//最小值
			// 20 / 5 is 4, so this passes a quarter of the padded range. That is 15 for 10..70 and
			// 25 for 0..100.
			this.chartEngine.getDataAxis().setAxisSteps((maxValue - minValue) / (modululus / 5));//设置刻度

			this.chartEngine.showClikedFocus();
			//显示横向等分线
			this.chartEngine.getPlotGrid().showHorizontalLines();
			this.chartEngine.getDataAxis().hideTickMarks();//隐藏y轴刻度
			this.chartEngine.getCategoryAxis().hideTickMarks();//隐藏x轴刻度
			this.chartEngine.setAreaAlpha(240);;
			this.chartEngine.ActiveListenItemClick();
			//扩大点的点击范围
			this.chartEngine.extPointClickRange(5);
			//画背景格子横线的颜色,画笔
			this.chartEngine.getPlotGrid().getHorizontalLinePaint().setColor(Color.rgb(232, 232, 232));
			//主轴(y轴)刻度转换
			this.chartEngine.getDataAxis().setLabelFormatter(new LabelFormatter() {
				@Override
				public String textFormatter(final String value) {
					// Axis values arrive as strings. Each is parsed and printed with no decimals
					// using DecimalFormat's half-even rounding, so "25.0" becomes "25". A percent
					// sign is added outside fee mode.
					Double d = Double.parseDouble(value);
					String result = new DecimalFormat("#0").format(d).toString();
					return	LineChartView.this.feeMode?result :result+"%";
				}
			});


			this.chartEngine.disableScale();
			this.chartEngine.disableHighPrecision();
			this.chartEngine.disablePanMode();
		} catch (final Exception e) {
		}
	}

	/**
	 * 根据模式拿数据
	 * @param pointDetail
	 * @return
	 */
		double getValueDouble(HotpoinDetailResult.PointDetail pointDetail){
		return this.feeMode? pointDetail.fee : pointDetail.order;
	}



	private void chartDataSet() {
		//数据集合
		List<Double> linePoint = new LinkedList<Double>();
		// Adds one value per sorted point, in list order. The point flagged current also gets the
		// first bubble, at its index.
		for (int i = 0; i < this.pointDetails.size(); i++) {
			HotpoinDetailResult.PointDetail pointDetail= this.pointDetails.get(i);

			Double d =this.feeMode?(double)pointDetail.fee:(double) pointDetail.order;
			linePoint.add(d);
			if(pointDetail.current){//当前时段显示气泡
				this.addAnchorDataPoint(i,d);
			}
		}

		LineDataSet dataSetLocal = new LineDataSet("", linePoint, Color.parseColor("#2489d1"),Color.parseColor("#9dc9e6"));
		dataSetLocal.getDotLabelPaint().setColor(Color.parseColor("#04afe7"));
		dataSetLocal.setDotStyle(XEnum.DotStyle.RING);//点
		dataSetLocal.getDotLabelPaint().setTextAlign(Paint.Align.CENTER);//说明显示的位置
		dataSetLocal.getLabelOptions().setOffsetY(30f);

		dataSetLocal.setApplayGradient(true);
		dataSetLocal.setGradientDirection(XEnum.Direction.VERTICAL);
		dataSetLocal.setAreaBeginColor(Color.parseColor("#2489d1"));
		dataSetLocal.setAreaEndColor(Color.argb(100, 240, 240, 255));

		this.dataSets.add(dataSetLocal);
	}

	/**
	 * 添加气泡标注
	 * @param i
	 * @param d
	 */
	private void addAnchorDataPoint(int i,Double d){
		// Creates one anchor for series 0 at index i and hands the engine a new one-element list.
		// The text truncates the value and labels the slot from the index. For example, i = 8 and
		// value 35.6 in percent mode give " 35% " over "8:00-9:00".
		AnchorPoint anchorDataPoint=new AnchorPoint(0, i, XEnum.AnchorStyle.CIRCLE);
		int intValue = d.intValue();
		String content = this.feeMode?" ￥"+intValue+" ":" "+intValue+"% ";
		String sType=i+":00"+"-"+(i+1)+":00";

		anchorDataPoint.setAnchor(content+"\n"+sType);//描述
		List<AnchorPoint> temp =new ArrayList<AnchorPoint>();
		anchorDataPoint.setAnchorStyle(XEnum.AnchorStyle.CAPROUNDRECT);//气泡形状
		anchorDataPoint.setBgColor(Color.rgb(35, 104,153));
		anchorDataPoint.setTextColor(Color.WHITE);
		anchorDataPoint.setTextSize(30);
		temp.add(anchorDataPoint);
		this.chartEngine.setAnchorDataPoint(temp);
	}



	/**
	 * Left, top and right padding are 44dp and bottom padding is 16dp, converted to pixels for the
	 * current density. chartRender reads them in ltrb order.
	 */
	protected int[] getBarLnDefaultSpadding() {
		int[] padding = new int[4];
		padding[0] = DensityUtil.dip2px(this.getContext(), 44);//ltrb
		padding[1] = DensityUtil.dip2px(this.getContext(), 44);
		padding[2] = DensityUtil.dip2px(this.getContext(), 44);
		padding[3] = DensityUtil.dip2px(this.getContext(), 16);
		return padding;
	}

	private void chartLabels() {
		// Adds 24 empty labels, so the category axis has 24 positions but shows no text.
		for (int i=0; i<24 ;i++) {
			this.categories.add("");
		}
	}


	@Override
	public void render(final Canvas canvas) {
		try {
			this.chartEngine.render(canvas);
		} catch (final Exception e) {
		}
	}

	@Override
	public List<Renderer> bindChart() {
		final List<Renderer> renderers = new ArrayList<Renderer>();
		renderers.add(this.chartEngine);
		return renderers;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Every touch action runs triggerClick, not only the up event. Returning true keeps this
		// view receiving the rest of the gesture.
		super.onTouchEvent(event);
		
		this.triggerClick(event.getX(),event.getY());
		return true;
	}

	/**
	 * 触发点击事件
	 * @param xValue
	 * @param yValue
	 */
	public void triggerClick(final float xValue, final float yValue) {
		// A null record means the touch matched no point, and the current bubble is left in place.
		PositionRecord record = this.chartEngine.getPositionRecord(xValue, yValue);
		if (null == record) {
			return;
		}
		
		//触发动作,画出气泡,重画方法刷新图像(invalidate())
		this.chartEngine.setAnchorDataPoint(null);//清点
		// dataID picks the data set, and dataSets holds only the one built in chartDataSet.
		// dataChildID picks the point within that set, and is also the slot index used for the
		// bubble text.
		Double value = this.dataSets.get(record.getDataID()).getLinePoint().get(record.getDataChildID());
		
		this.addAnchorDataPoint(record.getDataChildID(),value);
		// Requests a redraw so the new bubble appears.
		this.invalidate();
	}
}
