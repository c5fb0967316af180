package com.vallalia.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.vallalia.model.SimpleCity;

import java.util.List;

/**
 * Data access contract for table type T. Write operations report success through their boolean
 * results.
 */
public interface DaoInterface<T> {
	/**
	 * 插入一条记录到数据表
	 * @param t
	 * T type Object
	 * @return
	 * 插入成功返回true
	 */
	public boolean insert(T t);
	/**
	 * 批量将数据源插入到db
	 * @param records
	 * 新数据源
	 * @return
	 * 成功返回true
	 */
	public boolean insertAll(List<T> records);
	/**
	 * 修改表格中对应的记录
	 * @param t 
	 * T type Object
	 * @return
	 * 成功返回true
	 */
	public boolean update(T t);
	/**
	 * 批量更新数据源到db
	 * @param records
	 * 新的数据源
	 * @return
	 * 成功返回true
	 */
	public boolean update(List<T> records);
	/**
	 * 
	 * @param begin_pos
	 * 开始位点
	 * @param end_pos
	 * 结束位点
	 * @param limit
	 * 限制返回个数
	 * @param getCountry
	 * 结果是否需要获取国家信息
	 * @param divideCountry
	 * 是否需要拆分国内国外
	 * @return
	 * T type in a List
	 */
	public List<T> findByKey(String begin_pos, String end_pos, int limit, boolean getCountry, boolean divideCountry);
	public List<T> findByKey(String begin_pos, String end_pos, int limit, boolean getCountry);
	public List<T> findByKey(String begin_pos, String end_pos, int limit);
	
	/**
	 * 
	 * @param id
	 * id
	 * @param isFlight
	 * 是否是机票查询
	 * @return
	 * 一个或者null
	 */
	public T findById(int id,boolean isFlight);
	/**
	 * 
	 * @param id
	 * 删除id对应数据源
	 * @return
	 * 是否删成功
	 */
	public boolean delete(int id);
	/**
	 * 获取当前db中的数据量
	 * @return
	 * 返回数据量
	 */
	public int getCount();
	
	public int getCount(boolean inner);
	
	public int getTableVersion();
	
	public ContentValues getContentValues(final T htlCity);
	public List<SimpleCity> getAllSimpleCity(Boolean isGlobleCountry);
	
	public T cursor2Obj(Cursor cursor);
	
}
