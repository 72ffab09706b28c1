/*
 * Keeps a local list of collected articles in the collect table, with methods to save, delete by
 * aid, list all, and look one up by aid. It shares the single DBHelper with the other DAO through
 * a static field. Every method pairs getDataBase with closeDataBase of the same type, so the
 * helper's read count and write flag are restored. Database errors are caught in place, so callers
 * receive an empty or partial list, or an unchanged table, instead of an SQLException.
 */
package cn.lorvaria.minecraftonlinebox.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.minecraftonlinebox.data.CollectData;
import cn.lorvaria.minecraftonlinebox.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {
    private final Context context;
    private static CollectDao collectDao;
    /**
     * Static, and set only on the first constructor call. DBHelper.init creates its instance only
     * when none exists, so this DAO and AddDataDao end up with the same helper.
     */
    private static DBHelper openHelper;
    public CollectDao(Context context) {
        this.context = context;
        if (openHelper == null) {
            DBHelper.init(context);
            openHelper = DBHelper.getInstance();
        }

    }

    /**
     * Lazily creates one shared instance; later calls return it whatever context they pass.
     */
    public static CollectDao getInstance(Context context) {
        if (collectDao == null) {
            collectDao = new CollectDao(context);
        }
        return collectDao;
    }

    @SuppressLint("NewApi")
    public List<CollectData> getCollectList() {
        List<CollectData> collectList = new ArrayList<>();
        try {
            SQLiteDatabase sdb = openHelper.getDataBase(DBHelper.ReadDB);
            sdb.beginTransaction();
            Cursor cursor = sdb.rawQuery("select aid, title, shorttitle, desc, pubdate, litpic, arcurl from collect ",
                    new String[] { });
            while (cursor.moveToNext()) {
                CollectData collectData = new CollectData();
                collectData.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                collectData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                collectData.setShortTitle(cursor.getString(cursor.getColumnIndex("shorttitle")));
                collectData.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                collectData.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                collectData.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
                collectData.setArcurl(cursor.getString(cursor.getColumnIndex("arcurl")));
                collectList.add(collectData);
            }
            cursor.close();
            sdb.setTransactionSuccessful();
            sdb.endTransaction();
            openHelper.closeDataBase(DBHelper.ReadDB, sdb);
        } catch (Exception e) {
            e.toString();
        }

        return collectList;
    }

    /**
     * 保存
     */
    @SuppressLint("NewApi")
    public synchronized void saveCollectData(CollectData data) {
        try {
            SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);
            db.beginTransaction();
            try {
                db.execSQL(
                        "insert into collect(aid, title, shorttitle, desc, pubdate, litpic, arcurl) values(?,?,?,?,?,?,?) ",
                        new Object[] { data.getAid(), data.getTitle(), data.getShortTitle(), data.getDesc(),
                                data.getPubdate(), data.getLitpic(), data.getArcurl() });
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                openHelper.closeDataBase(DBHelper.WritDB, db);
            }
        } catch (SQLException e) {
            e.toString();
        }
    }


    /**
     * Builds the statement by concatenating the int aid. The transaction commits only when execSQL
     * returns normally, and an aid that is not stored deletes nothing.
     */
    public void delete(int aid) {
        try {
            SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);
            db.beginTransaction();
            try {
                db.execSQL("delete from collect where aid = " + aid);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            openHelper.closeDataBase(DBHelper.WritDB, db);
        } catch (SQLException e) {
            LogUtil.error(e);
        }
    }


    /**
     * Returns at most one element because aid is the primary key, so an empty list means no stored
     * row has that aid.
     */
    public List<CollectData> queryCollectData(int aid){

        List<CollectData> collectList = new ArrayList<>();
        try {

            SQLiteDatabase sdb = openHelper.getDataBase(DBHelper.ReadDB);
            sdb.beginTransaction();

            String sql = "select aid, title, shorttitle, desc, pubdate, litpic, arcurl from collect where aid="+aid;

            Cursor cursor = sdb.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                CollectData collectData = new CollectData();
                collectData.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                collectData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                collectData.setShortTitle(cursor.getString(cursor.getColumnIndex("shorttitle")));
                collectData.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                collectData.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                collectData.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
                collectData.setArcurl(cursor.getString(cursor.getColumnIndex("arcurl")));
                collectList.add(collectData);
            }
            cursor.close();
            sdb.setTransactionSuccessful();
            sdb.endTransaction();
            openHelper.closeDataBase(DBHelper.ReadDB, sdb);
        } catch (Exception e) {
            e.toString();
        }

        return collectList;
    }

}
