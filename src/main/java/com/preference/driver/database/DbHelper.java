/*
 * Wraps a FinalDb database whose name is built from the logged-in driver's id. getInstance caches
 * one helper per name in helpMap, and every helper shares the single static db. Reads, updates and
 * most deletes run on the caller's thread. The save, getAllWithTask, deleteWithTask and deleteAll
 * methods instead run in a QueryTask, which calls ResultCallback.onStart before the work and
 * onResult with its list afterwards. clearInstancesOnLogout empties the cache so the next lookup
 * creates the database again.
 */
package com.preference.driver.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.TodoData;
import com.preference.driver.data.response.TaskInfo4Sql;
import com.preference.driver.git.db.FinalDb;
import com.preference.driver.tools.QLog;
import com.vallalia.utils.AsyncTask;

import java.util.HashMap;
import java.util.List;

public class DbHelper {
	/**
	 * Shared by all helpers; each creation in getInstance overwrites it, so every helper then uses
	 * the most recently created database.
	 */
	private static FinalDb db;
	private static HashMap<String, DbHelper> helpMap = new HashMap<String, DbHelper>();

	private DbHelper (){

	}
	public static DbHelper getInstance() {
		return getInstance("driverdb" + "_" + DriverApplication.getLoginEngine().getDriverId());
	}

	public static DbHelper getInstance(String dbName) {

		// The name is rebuilt from the current driver id whatever is passed in, e.g. driver 42
		// gives driverdb_42.
		dbName = "driverdb" + "_" + DriverApplication.getLoginEngine().getDriverId();
		DbHelper helper = helpMap.get(dbName);

		if (helper == null) {	//此操作可以减少进入同步块的次数
			synchronized (DbHelper.class) { //阻塞，不允许并发创建database
				// Looking up again inside the lock means a thread that waited here does not create
				// the same database a second time.
				helper = helpMap.get(dbName);
				if (helper == null) {
					db = FinalDb.create(DriverApplication.getContext(), dbName, 50, null);


					helper = new DbHelper();
					helpMap.put(dbName, helper);
				}
			}
		}


		QLog.logi(QLog.LogTag.debugSQL,  dbName  );

		return helper;
	}

	/**
	 * 登出时调用
	 * 
	 */
	public void clearInstancesOnLogout(){
		if(db != null){
			db.clearInstance();
		}
		if(helpMap != null){
			// With the map empty, the next getInstance call takes the creation branch and calls
			// FinalDb.create again.
			helpMap.clear();
		}

	}

	public int count(Class<?> clazz){
		// Runs synchronously on the caller's thread, like the other non-task methods.
		return db.count(clazz);
	}

	/**异步保存数据*/
	public void save(final Object object){
		if(object != null){
			// Runs in a QueryTask with no callback, so the caller is never told when the row is
			// written or whether it failed.
			new QueryTask(null,new BackgroundTask(){
				@Override
				public List<?> doInBack() {
					db.save(object);
					return null;
				}
			}).execute();
		}
	}

	/**异步保存数据*/
	public void save(final List object){
		// A null or empty list starts no task.
		if(object != null && !object.isEmpty()){
			new QueryTask(null,new BackgroundTask(){
				@Override
				public List<?> doInBack() {
					db.save(object);
					return null;
				}
			}).execute();
		}
	}

	public List<?> getAll(Class<?> clazz){
		return db.findAll(clazz);
	}

	public void getAllWithTask(final Class<?> clazz,ResultCallback callback){
		QueryTask queryTask = new QueryTask(callback, new BackgroundTask(){
			public List<?> doInBack() {							//根据id降序
				// Highest _id first, so the most recently inserted rows lead the list passed to
				// onResult.
				return db.findAll(clazz,"_id desc");
			}
		});
		queryTask.execute();
	}

	/**最新数据显示在第一页*/
	public void getAllWithTask(final Class<?> clazz,final int limit,ResultCallback callback){
		QueryTask queryTask = new QueryTask(callback, new BackgroundTask(){
			public List<?> doInBack() {							//根据id降序
				return db.findAll(clazz,limit,"_id desc");
			}
		});
		queryTask.execute();
	}

	public void update(Object object){
		 db.update(object);
	}
	
	public void update(Object object,String where){
		 db.update(object,where);
	}
	
	public <T> List<T> getAllByOrderId(Class<T> clazz,String orderId){
		// The LIMIT 100 travels inside the where text and caps the result at 100 rows.
		return db.findAllByWhere(clazz, "orderId = " + quote(orderId) + " LIMIT 100");
	}

	private static String quote(String value) {
		// String.valueOf turns null into the text null, then sqlEscapeString wraps the value in
		// single quotes and doubles any embedded quote, e.g. ab'c becomes 'ab''c'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public TaskInfo4Sql getTaskInfo4SqlByOrderIdAndSubOrderId(Class<TaskInfo4Sql> clazz,String orderId,String subOrderId){
		if(subOrderId == null){
			subOrderId = "";
		}
		// Rows match on the joined key, e.g. orderId 123 and subOrderId 01 give '12301'; a null
		// subOrderId counts as empty.
		List<?> li = db.findAllByWhere(clazz, "allOrderId = " + quote(orderId + subOrderId) + " LIMIT 1");

		if(li != null && li.size() > 0){
			return (TaskInfo4Sql)li.get(0);
		}else{
			return null;
		}
	}

	public List<?> getAllByWhere(Class<?> clazz,String where){
		// The where text goes through unchanged, so callers must escape any values in it
		// themselves.
		return db.findAllByWhere(clazz, where);
	}

	public List<?> getAllByWhere(Class<?> clazz,String where,int size){
		return db.findAllByWhere(clazz, where,size);
	}

	public void delete(Object entity){
		db.delete(entity);
	}

	/**异步删除*/
	public void deleteWithTask(final List list){
		if(list == null || list.isEmpty()) return;

		new QueryTask(null,new BackgroundTask(){
			public List<?> doInBack() {	
				for(Object entity : list){
					// Each failed delete is ignored so the remaining entities are still attempted.
					try{
						db.delete(entity);
					}catch(Exception e){}
				}
				return null;
			}
		}
		 ).execute();
	}

	public void deleteWithTask(final List list,ResultCallback callback){
		// Returns before any task exists, so the callback is not called at all for a null or empty
		// list.
		if(list == null || list.isEmpty()) return;

		new QueryTask(callback,new BackgroundTask(){
			public List<?> doInBack() {	
				for(Object entity : list){
					try{
						db.delete(entity);
					}catch(Exception e){}
				}
				return null;
			}
		}
		 ).execute();
	}

	public void deleteByWhere(Class<?> clazz,String strWhere){
		db.deleteByWhere(clazz, strWhere);
	}

	/**
	 * 删除Todo
	 */
	public  synchronized void deleteTodoByOrderIdAndType(String orderId,int type){

		// type is an int and is appended unquoted, while orderId goes through quote.
		db.deleteByWhere(TodoData.class, "orderId=" + quote(orderId) + " AND type=" + type);
	}

	public  synchronized void deleteTodoByOrderId(String orderId){

		db.deleteByWhere(TodoData.class, "orderId=" + quote(orderId));
	}

	/**
	 * 删除数据库中的jpush id
	 */
	public synchronized void deleteByPushId(Class<JPushInfo> clazz, String id){

		db.deleteByWhere(clazz, "id=" + quote(id));

	}

	public synchronized void deleteSelfAndBefore(LocationInfo o){
		// Deletes this point and every earlier one for the same order, e.g. id 7 and orderId A
		// give id <=7 AND orderId ='A'.
		db.deleteByWhere(o.getClass(), "id <=" +  o.id + " AND orderId =" + quote(o.orderId));
	}

	/**
	 * 根据订单号删除所有该订单上传定位信息
	 */
	public synchronized void deleteLocationByOrderId(String orderId){

		db.deleteByWhere(LocationInfo.class, "orderId="
				+ quote(orderId) );
	}
	/**
	 * 删除table
	 */
	public synchronized void deleteAll(final Class<?> clazz){

		QLog.log("db DROP table");

		try {
			// The lock covers only starting the task; the table itself is dropped later by the
			// background work.
			new QueryTask(null,new BackgroundTask(){
				@Override
				public List<?> doInBack() {
					db.dropTable(clazz);
					return null;
				}
			}).execute();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public synchronized void deleteGexinMsg(Class<?> clazz,String messId){

		db.deleteByWhere(clazz, "messageid=" + quote(messId) );
	}

	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		QLog.log(QLog.LogTag.debugSQL, "onupgrade :  old" + oldVersion + " new" + newVersion);
		// Drops the whole database whatever the old and new version numbers are.
		db.dropDb();
	}
	/**
	 * 数据库查询回调，异步查询时使用
	 */
	public static  abstract class ResultCallback<T extends Object>{
		/**
		 * 数据查询前的准备工作
		 */
		protected void onStart(){//准备工作接口
		}
		/**
		 * 返回查询结果 <br>
		 */
		protected abstract void onResult(List<T> result);//结果接口
	}
	/**
	 * Runs a BackgroundTask as an AsyncTask: onPreExecute calls callback.onStart, doInBackground
	 * ignores its arguments and runs task.doInBack, and onPostExecute passes that list to
	 * callback.onResult. A null callback skips both callback calls.
	 */
	public static class QueryTask extends AsyncTask<Class<?>, Integer, List<?>>{
		BackgroundTask task;
		ResultCallback callback;
		public QueryTask(ResultCallback callback,BackgroundTask task){
			this.task = task;
			this.callback = callback;
		}

		@Override
		protected List<?> doInBackground(Class<?>... p) {

			return this.runInBackground(p);
		}

		@Override
		protected void onPostExecute(List<?> result) {
			this.deliverResult(result);
		}
		@Override
		protected void onPreExecute() {	//准备工作
			if(callback != null) callback.onStart();
			super.onPreExecute();
		}
		/**
		 * Subclasses can override this to change the work without touching doInBackground.
		 */
		protected List<?> runInBackground(Class<?>... p){
			return task.doInBack();
		}

		protected void deliverResult( List<?> result ){
			// The base onPostExecute runs first, then the callback gets the result, which is null
			// for save and delete tasks.
			super.onPostExecute(result);
			if(callback != null) callback.onResult(result);
		}
	}	
	/**
	 * 供查询任务类使用
	 */
	public interface BackgroundTask {
		/**
		 * 在后台做查询工作，不要做UI操作等
		 */
		List<?> doInBack();
	}
}
