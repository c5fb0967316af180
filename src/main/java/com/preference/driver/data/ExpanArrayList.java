/*
 * Keeps BaseListData items in display order in a list, alongside a TreeMap keyed by each item's
 * getRealId, so items can be found by id or by position. A pull-down refresh replaces the list,
 * while load-more appends after dropping existing copies of repeated ids. Paging cursors come from
 * the first and last items. Only the constructors, updateItem, add and the refresh and append
 * paths write to the map, and only clear empties it, so the map can still hold ids that removeData
 * or a refresh dropped from the list.
 */
package com.preference.driver.data;

import com.preference.driver.data.response.OrderListResult;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * @param <T>
 */
public class ExpanArrayList<T extends BaseListData> {
	/**
	 * Holds display order; getDataList returns this same list, so edits made by callers show up
	 * here.
	 */
	ArrayList<T> mData;
	/**
	 * Lookup by getRealId; the TreeMap sorts its keys, which has nothing to do with display order.
	 */
	TreeMap<String , T> mDataArray;
	
	public ExpanArrayList() {
		mData = new ArrayList<T>();
		mDataArray = new TreeMap<String, T>();
	}
	
	/**
	 * Wraps the given list itself, not a copy. A repeated id keeps only the later item in the map,
	 * but both items stay in the list.
	 */
	public ExpanArrayList(ArrayList<T> dataList) {
		this.mData = dataList;
		mDataArray = new TreeMap<String, T>();
		for (T t:dataList) {
			mDataArray.put(t.getRealId() , t);
		}
	}
	
	/**
	 * Replaces the map entry and the first list element with the same id; if no list element
	 * matches, the item lands only in the map.
	 */
	public void updateItem(T t) {
		mDataArray.put(t.getRealId() , t);
		for (int i=0 ; i<mData.size() ; i++) {
			if (mData.get(i).getRealId().equals(t.getRealId())) {
				mData.set(i, t);
				break;
			}
		}
	}
	
	/**
	 * Handles an id change: the list slot found by oldId gets the new item, and the map gains the
	 * new id while the oldId entry remains.
	 */
	public void updateItem(T t , String oldId) {
		mDataArray.put(t.getRealId() , t);
		for (int i=0 ; i<mData.size() ; i++) {
			if (mData.get(i).getRealId().equals(oldId)) {
				mData.set(i, t);
				break;
			}
		}
	}
	
	public TreeMap<String, T> getMap(){
		return mDataArray;
	}
	
	public void clear() {
		mData.clear();
		mDataArray.clear();
	}
	
	public T getData(String id) {
		return mDataArray.get(id);
	}
	
	public T getData(int position) {
		return mData.get(position);
	}
	
	public ArrayList<T> getDataList(){
		return mData;
	}
	
	/**
	 * Moves an item that is already present: the old item with this id is removed first so the id
	 * appears only once. Removal comes before insertion, so position counts in the shortened list;
	 * for example, with [A,B,C], add(0, C') drops C and then puts C' at index 0.
	 */
	public void add (int position , T t) {
		if (mDataArray.get(t.getRealId()) != null && mData.contains(mDataArray.get(t.getRealId()))) {
			mData.remove(mDataArray.get(t.getRealId()));
		}
		mData.add(position , t);
		mDataArray.put(t.getRealId(), t);
	}
	
	public void add (T t) {
		if (mDataArray.get(t.getRealId()) != null && mData.contains(mDataArray.get(t.getRealId()))) {
			mData.remove(mDataArray.get(t.getRealId()));
		}
		mData.add(t);
		mDataArray.put(t.getRealId(), t);
	}
	
	/**
	 * With no items the cursor is an empty string; otherwise it is the first item's
	 * getRealCursorId.
	 */
	public String getPreCursor() {
		return mData.size() == 0 ? "" : mData.get(0).getRealCursorId();
	}
	
	public String getLastCursor() {
		return mData.size() == 0 ? "" : mData.get(mData.size() - 1).getRealCursorId();
	}
	/**
	 * 下拉更新数据
	 * @param arrayList
	 */
	public void setPreDataListOrderList(ArrayList<T> arrayList) {
		if (arrayList == null) {
			return;
		}
		// Before the list is replaced, each incoming OrderInfo copies remainTimer from the current
		// item with the same orderId, so running countdowns survive a refresh.
		for (T t : arrayList) {
			if (t instanceof OrderListResult.OrderInfo) {
				for (T t1 : mData) {
				    if (((OrderListResult.OrderInfo) t).orderId.equals(((OrderListResult.OrderInfo) t1).orderId)) {
				    	((OrderListResult.OrderInfo) t).remainTimer = ((OrderListResult.OrderInfo) t1).remainTimer;
				    	break;
				    }
				}
			}
		}
		// Clearing and refilling in place keeps the same list object that getDataList already
		// handed out.
		mData.clear();
		mData.addAll(arrayList);
		for (T t : arrayList) {
			// Items with a null id go into the list but not into the map.
			if (t.getRealId() != null) {
				mDataArray.put(t.getRealId(), t);
			}
		}
	}

	/**
	 * 下拉更新数据
	 * @param arrayList
	 */
	public void setPreDataList(ArrayList<T> arrayList) {
		if (arrayList == null) {
			return;
		}
		mData.clear();
		mData.addAll(arrayList);
		for (T t : arrayList) {
			if (t.getRealId() != null) {
				mDataArray.put(t.getRealId(), t);
			}
		}
	}
	
	/**
	 * 上滑加载数据
	 * @param arrayList
	 */
	public void setLastDataList(ArrayList<T> arrayList) {
		if (arrayList == null) {
			return;
		}

		// For each incoming id, deleteUid drops the last existing copy, so a re-sent item moves to
		// the end instead of showing twice. Items with a null or empty id are appended unchanged.
		for (T data : arrayList) {
			if (data.getRealId() == null || "".equals(data.getRealId())) {
				continue;
			} else {
				deleteUid(mData, data.getRealId());
			}
		}

		mData.addAll(arrayList);
		for (T t : arrayList) {
			if (t.getRealId() != null) {
				mDataArray.put(t.getRealId(), t);
			}
		}
	}
	
	/**
	 * @param forward 是否是下拉
	 * @param arrayList 要添加的数据
	 */
	public void setDataList(boolean forward , ArrayList<T> arrayList) {
		if (forward) {
			setPreDataList(arrayList);
		} else {
			setLastDataList(arrayList);
		}
	}
	
	/**
	 * Like setDataList, but a pull-down goes through setPreDataListOrderList so order countdowns
	 * carry over.
	 */
	public void setDataListAboutTimer(boolean forward , ArrayList<T> arrayList) {
		if (forward) {
			setPreDataListOrderList(arrayList);
		} else {
			setLastDataList(arrayList);
		}
	}
	
	/**
	 * Scans from the end and removes only the last match.
	 */
	void deleteUid(ArrayList<T> array, String rid) {
		for (int i = array.size() - 1 ; i >= 0 ; i--) {
			if (array.get(i).getRealId().equals(rid)) {
				array.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Removes the first match from the list only, so getData(id) still finds it. Breaking right
	 * after remove keeps the for-each from throwing ConcurrentModificationException.
	 */
	public void removeData(String id) {
		for (T t : mData) {
			if (t.getRealId().equals(id)) {
				mData.remove(t);
				break;
			}
		}
	}
	/**
	 * Same as removeData(String), but returns the removed item, or null when no id matches.
	 * Returning at once stops the for-each over the changed list.
	 */
	public T removeDataAndReturn(String id) {
		T ret = null;
		for (T t : mData) {
			if (t.getRealId().equals(id)) {
				ret = t;
				mData.remove(t);
				return ret;
			}
		}
		return null;
	}
	
	/**
	 * Positions out of range are ignored instead of throwing.
	 */
	public void removeData(int position) {
		if (position >= 0 && position < mData.size()) {
			mData.remove(position);
		}
	}
	
	/**
	 * Checks the list, not the map, so an id dropped by removeData reads as absent here even
	 * though getData(id) still returns it.
	 */
	public boolean isContains(String id) {
		for (T t : mData) {
			if (t.getRealId().equals(id)) {
				return true;
			}
		}
		return false;
	}
}
