/*
 * Builds a vertical list of text rows from a CharSequence array, each with a marker view whose
 * background shows whether the row is chosen. The chosen rows are held as indices in
 * positionsList; setDatas and setSelected replace that list and rebuild all rows through initData,
 * and taps update it in refreshSelectedImage. In single-choice mode a tap replaces the selection.
 * In multi-choice mode taps toggle rows, and row 0 is an exclusive choice that gets selected when
 * the other rows are all cleared or, with more than two rows, all chosen.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class FilterListChoiceView extends LinearLayout {
	private LinearLayout vLLRootView;
	private CharSequence[] datas;
	// 标识是否是多选还是单选
	private boolean isSingleChoice = false;
	// 多选情况下选中项的位置集合
	private LinkedList<Integer> positionsList;

	private LinkedList<View> images;

	private int selectedPosition;
	private LayoutInflater inflater;
	public final static int MUTICHOICETYPE = 1;
	public final static int SINGLECHOICETYPE = 0;

	/**
	 * Rows are not built here; they appear once setSelected or setDatas runs with more than one
	 * entry.
	 */
	public FilterListChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleables.FilterListChoice);
		datas = a.getTextArray(0);
		isSingleChoice = a.getBoolean(1, false);
		initView();
		a.recycle();
	}

	private void initView() {
		inflater = LayoutInflater.from(getContext());
		vLLRootView = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		vLLRootView.setLayoutParams(layoutParams);
		vLLRootView.setOrientation(LinearLayout.VERTICAL);
		images = new LinkedList<View>();
		positionsList = new LinkedList<Integer>();
		addView(vLLRootView);
	}

	/**
	 * Discards old rows and marker references, then inflates one row per entry, tagged with its
	 * index for the click handler, hiding the last row's divider. Rows in positionsList get the
	 * chosen background, and selectedPosition ends as the highest such row.
	 */
	private void initData() {
		vLLRootView.removeAllViews();
		// An empty selection falls back to row 0, as emptying it by taps does.
		if (positionsList.size() <= 0)
			positionsList.add(0);
		if (images != null && images.size() > 0) {
			images.clear();
		}
		int length = datas.length;
		for (int i = 0; i < length; i++) {
			RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.filter_list_choice_item, null);
			RelativeLayout rlItemRoot = (RelativeLayout) itemView.findViewById(R.id.rl_filter_list_choice_item);
			rlItemRoot.setTag(i);
			TextView tvDesc = (TextView) itemView.findViewById(R.id.tv_filter_list_choice_item);
			View ivChoice = itemView.findViewById(R.id.iv_filter_list_choice_item);
			LinearLayout lineView = (LinearLayout) itemView.findViewById(R.id.filter_list_choice_line);
			if (i == length - 1) {
				lineView.setVisibility(View.INVISIBLE);
			}
			images.add(ivChoice);
			tvDesc.setText(datas[i]);

			rlItemRoot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = (Integer) v.getTag();
					refreshSelectedImage();
				}
			});
			for (int j = 0; j < positionsList.size(); j++) {
				int tmp = positionsList.get(j);
				if (i == tmp) {
					ivChoice.setBackgroundResource(R.drawable.filter_item_choosed);
					selectedPosition = i;
				}
			}

			vLLRootView.addView(itemView);
		}
	}

	/**
	 * Returns the live list, so a caller's changes alter the view's selection.
	 */
	public List<Integer> getSelectedItems() {
		return positionsList;
	}

	public int getCurrentSeleted() {
		return selectedPosition;
	}

	/**
	 * Replaces the selection with this one index; with one entry or none the rows are not rebuilt.
	 */
	public void setSelected(int selectedIndex) {
		if (positionsList != null) {
			positionsList.clear();
		} else {
			positionsList = new LinkedList<Integer>();
		}
		positionsList.add(selectedIndex);
		if (datas != null && datas.length > 1)
			initData();

	}

	public void setSelected(Integer[] selectedPositions) {
		if (positionsList != null) {
			positionsList.clear();
		} else {
			positionsList = new LinkedList<Integer>();
		}
		for (int i = 0; i < selectedPositions.length; i++) {
			if (selectedPositions[i] != null)
				positionsList.add(selectedPositions[i]);
		}
		if (datas != null && datas.length > 1)
			initData();
	}

	public void setDatas(String[] data, Boolean isSingleChoice, int selectedPosition) {
		this.isSingleChoice = isSingleChoice;
		this.datas = data;
		setSelected(selectedPosition);
	}

	public void setDatas(String[] datas, Integer[] selectedPositions) {
		this.datas = datas;
		setSelected(selectedPositions);
	}

	/**
	 * Maps each string to the index of an equal entry, the later one if an entry repeats; a string
	 * with no match leaves a null slot, which setSelected skips.
	 */
	public void setDatas(String[] datas, String[] selectString) {
		Integer[] selectPosition = new Integer[selectString.length];
		for (int j = 0; j < datas.length; j++) {
			for (int i = 0; i < selectString.length; i++) {
				if (selectString[i].equals(datas[j])) {
					selectPosition[i] = j;
				}
			}
		}
		setDatas(datas, selectPosition);
	}

	// 单选时候，改变ImageView的显示
	private void imageSingleSelect(int selectedIndex) {
		// In single-choice mode the list becomes just this index; in both modes the markers are
		// repainted so only this row shows as chosen.
		if (isSingleChoice) {
			positionsList.clear();
			positionsList.add(selectedIndex);
		}
		int itemLength = datas.length;
		for (int i = 0; i < itemLength; i++) {
			if (i == selectedIndex) {
				images.get(i).setBackgroundResource(R.drawable.filter_item_choosed);
			} else {
				images.get(i).setBackgroundResource(R.drawable.filter_multi_choice);
			}
		}
	}

	private void refreshSelectedImage() {
		if (isSingleChoice) {// 如果是SingleChoice类型
			// Nothing is repainted when the tapped row is already the sole selection.
			if (positionsList.size() != 1 || selectedPosition != positionsList.get(0)) {// 判断是否和前一点
				imageSingleSelect(selectedPosition);
			}
		} else {
			// Tapping a chosen row other than 0 clears it, and an emptied list falls back to row
			// 0. Example: with {2} chosen, tapping 2 leaves {} and then {0}.
			if (positionsList.contains(selectedPosition)) {
				if (selectedPosition != 0) {
					images.get(selectedPosition).setBackgroundResource(R.drawable.filter_multi_choice);
					positionsList.remove(Integer.valueOf(selectedPosition));
				}
				if (positionsList.size() == 0) {
					selectedPosition = 0;
					positionsList.clear();
					positionsList.add(selectedPosition);
					imageSingleSelect(selectedPosition);
				}
			} else {
				if (selectedPosition == 0) {
					positionsList.clear();
					positionsList.add(selectedPosition);
					imageSingleSelect(selectedPosition);
				} else {
					// Choosing another row drops row 0. Example: four rows with {1,2} chosen,
					// tapping 3 gives {1,2,3}, whose size 3 equals 4-1, so the selection collapses
					// to {0}.
					if (positionsList.contains(0)) {
						images.get(0).setBackgroundResource(R.drawable.filter_multi_choice);
						positionsList.clear();
					}
					positionsList.add(selectedPosition);
					images.get(selectedPosition).setBackgroundResource(R.drawable.filter_item_choosed);
					if (positionsList.size() == datas.length - 1 && !positionsList.contains(0) && datas.length > 2) {
						positionsList.clear();
						selectedPosition = 0;
						positionsList.add(selectedPosition);
						imageSingleSelect(selectedPosition);
					}
				}
			}
		}
	}

}
