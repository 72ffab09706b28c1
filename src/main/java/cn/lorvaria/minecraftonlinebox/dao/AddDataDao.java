/*
 * Stores and reads advertisement rows in the adverdata table and reads single rows from the
 * collect table, all through the shared DBHelper. Each method takes a handle with getDataBase and
 * returns it with closeDataBase using the same type constant, which keeps the helper's reader
 * count and writer flag balanced. Database errors are caught inside each method. Callers therefore
 * get an empty or partly filled list, or a write that had no effect, instead of an SQLException.
 */
package cn.lorvaria.minecraftonlinebox.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.minecraftonlinebox.data.CollectData;
import cn.lorvaria.minecraftonlinebox.data.GGData;
import cn.lorvaria.minecraftonlinebox.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDataDao {
    private final Context context;
    private static AddDataDao collectDao;
    /**
     * Static, so every AddDataDao shares it. The first construction calls DBHelper.init, which
     * creates the helper only once, and later instances reuse it.
     */
    private static DBHelper openHelper;
    public AddDataDao(Context context) {
        this.context = context;
        if (openHelper == null) {
            DBHelper.init(context);
            openHelper = DBHelper.getInstance();
        }

    }

    /**
     * Returns the same instance after the first call; any context passed on a later call is
     * ignored.
     */
    public static AddDataDao getInstance(Context context) {
        if (collectDao == null) {
            collectDao = new AddDataDao(context);
        }
        return collectDao;
    }

    @SuppressLint("NewApi")
    public List<GGData> getCollectList(String litpic) {
        List<GGData> collectList = new ArrayList<>();
        try {
            SQLiteDatabase sdb = openHelper.getDataBase(DBHelper.ReadDB);
            sdb.beginTransaction();
            Cursor cursor = sdb.rawQuery("select aid, url, litpic, name, token,status from adverdata where litpic=?",
                    new String[] { litpic });
            while (cursor.moveToNext()) {
                GGData collectData = new GGData();
                collectData.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                collectData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                collectData.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
                collectData.setName(cursor.getString(cursor.getColumnIndex("name")));
                collectData.setToken(cursor.getString(cursor.getColumnIndex("token")));
                collectData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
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
    public synchronized void saveAdverData(GGData data,int status) {
        try {
            SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);
            db.beginTransaction();
            db.execSQL(
                    "replace into adverdata(aid, url, litpic, name, token,status) values(?,?,?,?,?,?) ",
                    new Object[] { data.getAid(), data.getUrl(), data.getLitpic(), data.getName(),
                            data.getToken(),status });
            db.setTransactionSuccessful();
            db.endTransaction();
            openHelper.closeDataBase(DBHelper.WritDB, db);
        } catch (SQLException e) {
            e.toString();
        }
    }


    /**
     * aid is an int, so concatenation yields a plain number in the SQL, as in delete from
     * adverdata where aid = 12. Deleting an aid that is not stored changes nothing.
     */
    public void delete(int aid) {
        try {
            SQLiteDatabase db = openHelper.getDataBase(DBHelper.WritDB);
            db.beginTransaction();
            try {
                db.execSQL("delete from adverdata where aid = " + aid);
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
     * Reads the collect table, not adverdata. Because aid is that table's primary key, the list
     * holds at most one row.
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
