/*
 * Builds pages from a data list and, when looping is on and the list has at least two items, adds
 * one extra page at each end. Page 0 repeats the last item, page size+1 repeats the first, and
 * every other page shifts down by one. getItem translates the page position through
 * getRealPosition and passes that item to the subclass's newItem.
 */
package com.vallalia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * PAGER ADAPTER 抽象类, 扩展了原有的中，多一个内部循环时的position的转换处理
 * 以支持循环切换
 */
public abstract class QLoopPagerAdapter<T> extends FragmentStatePagerAdapter {
	
	protected final ArrayList<T> datas;
	protected boolean loopAble;

	public QLoopPagerAdapter(FragmentManager fm, ArrayList<T> datas, boolean loopAble) {
		super(fm);
		this.datas = datas;
		this.loopAble = loopAble;
	}

	public boolean loopAble() {
		return loopAble;
	}

	@Override
	public Fragment getItem(int position) {
		return newItem(datas.get(getRealPosition(position)));
	}
	
	/**
	 * 
	 * @param position 传递过来的是position, 要自行转换为realPosition
	 */
	public int getRealPosition(int position) {
		// With three items, getCount returns 5, and pages 0 to 4 map to items 2, 0, 1, 2, 0. A
		// null list gives a count of 0, so datas is never read here.
		if(loopAble && getRealCount() > 1){
			if(position == 0) {
				position = datas.size()-1;
			} else if(position == datas.size()+1) {
				position = 0;
			} else {
				position--;
			}
		}
		return position;
	}
	
	@Override
	public int getCount() {
		final int realCount = getRealCount();
		return loopAble && realCount > 1 ? realCount + 2 : realCount;
	}
	
	public int getRealCount() {
		return datas == null ? 0 : datas.size();
	}

	public abstract Fragment newItem(T data);

}
