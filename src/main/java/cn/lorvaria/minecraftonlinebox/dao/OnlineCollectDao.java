/*
 * Reads, inserts and deletes rows of the onlinecollect table, mapping its aid, title, pubdate,
 * litpic, type and version columns to and from OnlineData. getInstance caches one instance, and
 * every instance shares a static DBHelper set up on the first construction. Each method takes a
 * handle from that helper in read or write mode, runs its SQL inside a transaction, then hands the
 * handle back through closeDataBase with the same mode. Database errors are caught inside the
 * methods, so a failed query gives an empty or partial list instead of an exception.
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

public class OnlineCollectDao {

	private final Context context;
	//把DBHelper变成一个单例变量
	private static DBHelper openHelper;
	//把OnlineCollectDao变成一个单例变量
	private static OnlineCollectDao collectDao;

	/**
	 * Only the first construction initializes DBHelper; contexts passed later are kept in the
	 * field but never reach the helper.
	 */
	public OnlineCollectDao(Context context){
		this.context = context;
		if(openHelper == null){//如果openHelper没有被初始化过
			//初始化DBHelper, openHelper就成为一个单例变量 
			DBHelper.init(context);
			openHelper = DBHelper.getInstance();//获取DBHelper的单例变量
		}
	}
	
	/**
	 * The context matters only on the first call; later calls return the cached object whatever
	 * context they pass.
	 */
	public static  OnlineCollectDao getInstance(Context context){
		if(collectDao == null){//如果OnlineCollectDao没有在内存中
			collectDao = new OnlineCollectDao(context);
		}
		return collectDao;
	}

	/**
	 * 查询所有收藏内容
	 * @return
	 */
	@SuppressLint("NewApi") public List<OnlineData> getCollectList(){
		// Created before the try, so the method returns a non-null list even when the query fails.
		List<OnlineData> list = new ArrayList<OnlineData>();
		try {
			//获取可读的数据库句柄
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.ReadDB);

			//开启事务编程
			db.beginTransaction();

			// Columns are read back by name, so the order of this select list does not matter, but
			// every column read below must be listed here.
			Cursor cursor = db.rawQuery("select aid, title, pubdate, litpic, type, version from onlinecollect ", new String[]{});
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
			// The exception is discarded; rows added before it stay in the returned list.
			e.toString();
		}
		return list;
	}

	/**
	 * 保存一条收藏记录
	 * @param c
	 */
	@SuppressLint("NewApi") public synchronized void saveOnlineData(OnlineData c){
		try {
			//获取可写的数据库句柄
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);

			//开启事务编程
			db.beginTransaction();
			try {
				// Bind values follow the order of the column list, so reorder both together.
				db.execSQL("insert into onlinecollect(aid, title, pubdate, litpic, type, version) values(?,?,?,?,?,?) ",new Object[]{c.getAid(),c.getTitle(),c.getPubdate(),c.getLitpic(),c.getType(),c.getVersion()});

				//给事务打上标记，表示事务里面的数据库操作都是成功的
				db.setTransactionSuccessful();
			} finally {
				//关闭事务导致事务的提交或者是回滚
				db.endTransaction();
				openHelper.closeDataBase(DBHelper.WritDB, db);
			}

		} catch (SQLException e) {
			e.toString();
		}

	}
	/**
	 * 从onlinecollect表中删除一条记录
	 */
	public void delete(String aid){
		try {
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);

			//开启事物编程
			db.beginTransaction();
			try {
				db.execSQL("delete from onlinecollect where aid = ?", new Object[]{aid});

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
	 * 查询收藏内容
	 * @return
	 */
	public List<OnlineData> queryOnlineData(String aid){
		List<OnlineData> list = new ArrayList<OnlineData>();
		//没有aid时不会匹配任何记录
		if (aid == null) {
			// Returns before taking a handle, since rawQuery rejects a null bind argument.
			return list;
		}
		try {
			//获取可读的数据库句柄
			SQLiteDatabase db = openHelper.getDataBase(DBHelper.ReadDB);

			//开启事务编程
			db.beginTransaction();
			// Every row with this aid is returned, so an empty list means none is stored under it.
			Cursor cursor = db.rawQuery("select aid, title, pubdate, litpic, type, version from onlinecollect where aid=?", new String[]{aid} );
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
