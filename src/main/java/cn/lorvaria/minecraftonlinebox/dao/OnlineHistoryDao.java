/*
 * Mirrors OnlineCollectDao for the onlinehistory table: rows carry aid, title, pubdate, litpic,
 * type and version, read into lists of OnlineData or written from one OnlineData. This class keeps
 * its own static DBHelper reference, separate from OnlineCollectDao's, filled on its first
 * construction, and getInstance caches one instance. Every method wraps its SQL in a transaction
 * and returns its handle through closeDataBase in the mode it was opened with.
 */
package cn.lorvaria.minecraftonlinebox.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.minecraftonlinebox.data.OnlineData;

import java.util.ArrayList;
import java.util.List;

public class OnlineHistoryDao {

	private final Context context;
	//把DBHelper变成一个单例变量
	private static DBHelper openHelper;
	//把OnlineHistoryDao变成一个单例变量
	private static OnlineHistoryDao collectDao;

	/**
	 * DBHelper.init runs only while openHelper is still null, so the first context supplied is the
	 * one the helper sees.
	 */
	public OnlineHistoryDao(Context context){
		this.context = context;
		if(openHelper == null){//如果openHelper没有被初始化过
			//初始化DBHelper, openHelper就成为一个单例变量 
			DBHelper.init(context);
			openHelper = DBHelper.getInstance();//获取DBHelper的单例变量
		}
	}
	
	/**
	 * Returns the cached instance, creating it on the first call; direct constructor calls make
	 * extra instances that still share openHelper.
	 */
	public static  OnlineHistoryDao getInstance(Context context){
		if(collectDao == null){//如果OnlineHistoryDao没有在内存中
			collectDao = new OnlineHistoryDao(context);
		}
		return collectDao;
	}

	/**
	 * 查询所有浏览记录
	 * @return
	 */
	@SuppressLint("NewApi") public List<OnlineData> getCollectList(){
		List<OnlineData> list = new ArrayList<OnlineData>();
		try {
			//获取可读的数据库句柄
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.ReadDB);

			//开启事务编程
			db.beginTransaction();

			Cursor cursor = db.rawQuery("select aid, title, pubdate, litpic, type, version from onlinehistory ", new String[]{});
			while(cursor.moveToNext()){
				OnlineData c = new OnlineData();
				//从游标中获取符合查询条件的记录并结果集添加到数据集合中
				c.setAid(cursor.getString(cursor.getColumnIndex("aid")));	
				c.setTitle(cursor.getString(cursor.getColumnIndex("title")));	
				c.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));	
				c.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));	
				c.setType(cursor.getString(cursor.getColumnIndex("type")));
				c.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				list.add(c);
			}
			cursor.close();//关闭游标，释放资源

			//给事务打上标记，表示事务里面的数据库操作都是成功的
			db.setTransactionSuccessful();
			//关闭事务导致事务的提交或者是回滚
			db.endTransaction();

			//释放数据库资源,最好在finnaly中调用
			openHelper.closeDataBase(DBHelper.ReadDB, db);
		} catch (Exception e) {
			// Any exception is swallowed and the list is returned as far as it was filled.
			e.toString();
		}
		return list;
	}

	/**
	 * 保存一条浏览记录
	 * @param c
	 */
	@SuppressLint("NewApi") public synchronized void saveOnlineData(OnlineData c){
		try {
			//获取可写的数据库句柄
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);

			//开启事务编程
			db.beginTransaction();
			try {
				// Nothing is checked before the insert. aid is the primary key, so saving an aid that
				// is already present throws, and the finally below still releases the handle.
				db.execSQL("insert into onlinehistory(aid, title, pubdate, litpic, type, version) values(?,?,?,?,?,?) ",new Object[]{c.getAid(),c.getTitle(),c.getPubdate(),c.getLitpic(),c.getType(),c.getVersion()});

				//给事务打上标记，表示事务里面的数据库操作都是成功的
				db.setTransactionSuccessful();
			} finally {
				//关闭事务导致事务的提交或者是回滚
				db.endTransaction();
				// Inside finally, so the write handle is returned whether or not the insert
				// succeeds.
				openHelper.closeDataBase(DBHelper.WritDB, db);
			}

		} catch (SQLException e) {
			e.toString();
		}

	}
	/**
	 * 从onlinehistory表中删除一条记录
	 */
	public void delete(String aid){
		try {
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);

			//开启事物编程
			db.beginTransaction();
			try {
				db.execSQL("delete from onlinehistory where aid = ?", new Object[]{aid});

				//给事务打上标记，表示事务里面的数据库操作都是成功的
				db.setTransactionSuccessful();
			} finally {
				//关闭事务导致事务的提交或者是回滚
				db.endTransaction();
			}
			openHelper.closeDataBase(DBHelper.WritDB, db);
		} catch (SQLException e) {
			
		}

	}

	/**
	 * 查询浏览记录
	 * @return
	 */
	public List<OnlineData> queryOnlineData(String aid){
		List<OnlineData> list = new ArrayList<OnlineData>();
		//没有aid时不会匹配任何记录
		if (aid == null) {
			// The early exit avoids opening a handle, and rawQuery would refuse a null selection
			// argument anyway.
			return list;
		}
		try {
			//获取可读的数据库句柄
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.ReadDB);

			//开启事务编程
			db.beginTransaction();
			// The result holds every matching row, so a caller can test for an empty list to see
			// whether the aid is recorded.
			Cursor cursor = db.rawQuery("select aid, title, pubdate, litpic, type, version from onlinehistory where aid=?", new String[]{aid} );
			while(cursor.moveToNext()){
				OnlineData c = new OnlineData();
				//从游标中获取符合查询条件的记录并结果集添加到数据集合中
				c.setAid(cursor.getString(cursor.getColumnIndex("aid")));	
				c.setTitle(cursor.getString(cursor.getColumnIndex("title")));	
				c.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));	
				c.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));	
				c.setType(cursor.getString(cursor.getColumnIndex("type")));	
				c.setVersion(cursor.getString(cursor.getColumnIndex("version")));	
				list.add(c);
			}
			cursor.close();//关闭游标，释放资源

			//给事务打上标记，表示事务里面的数据库操作都是成功的
			db.setTransactionSuccessful();
			//关闭事务导致事务的提交或者是回滚
			db.endTransaction();

			//释放数据库资源,最好在finnaly中调用
			openHelper.closeDataBase(DBHelper.ReadDB, db);
		} catch (Exception e) {
			e.toString();
		}
		return list;
	}
}
