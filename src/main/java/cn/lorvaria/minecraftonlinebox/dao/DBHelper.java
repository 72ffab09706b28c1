/*
 * Opens the app's single SQLite database, creating four tables on first use, and rations access to
 * it. A write request raises a flag that makes later read requests wait, and read requests are
 * counted. init must run before getInstance, otherwise getInstance returns null; both DAOs call
 * init in their constructors. Callers pair each getDataBase with a closeDataBase of the same type,
 * and closeDataBase only updates this bookkeeping.
 */
package cn.lorvaria.minecraftonlinebox.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private final static String DBNAME = "survivalwarchinaassist.db";
    private final static int VERSION = 1;
    /**
     * Type codes for getDataBase and closeDataBase. Any other value gets a null handle from
     * getDataBase and changes nothing in closeDataBase.
     */
    public static final int WritDB = 2;
    public static final int ReadDB = 1;

    private static DBHelper helper = null;
    /**
     * Declared volatile because the read path polls it while holding getConnKey, whereas
     * closeDataBase clears it under closeConnKey, which is a different lock.
     */
    private volatile boolean isLockByExec = false;
    private int isLockByQuery = 0;
    public byte[] getConnKey = new byte[0];
    public byte[] closeConnKey = new byte[0];

    /**
     * 数据库的初始化，只创建一个实例
     *
     * @param context       数据库初始化的Context
     *
     */
    public static void init(Context context) {
        if (helper == null) {
            helper = new DBHelper(context);
        }
    }

    /**
     * 构造方法
     *
     * @param context    Context数据库的Context
     *
     */
    private DBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * 获得实例对象
     *
     *
     * @return 返回DataBase的实例对象
     */
    public static DBHelper getInstance() {
        return helper;
    }

    /**
     * 第一次使用数据库时自动建表
     *@param db SQLiteDatabase 数据库对象
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
         // aid is the primary key in all four tables, which is what lets REPLACE overwrite a row
         // and makes a duplicate INSERT fail.
         db.execSQL("CREATE TABLE IF NOT EXISTS adverdata (aid integer primary key , url varchar(200), litpic varchar(200), name varchar(100), token varchar(100),status integer)");
        db.execSQL( "CREATE TABLE IF NOT EXISTS collect (aid integer primary key , title varchar(100), shorttitle varchar(100), desc varchar(100), pubdate varchar(100), litpic varchar(100), arcurl varchar(100))");
        db.execSQL( "CREATE TABLE IF NOT EXISTS onlinecollect (aid integer primary key , title varchar(100), pubdate varchar(100), litpic varchar(100), type varchar(100), version varchar(100))");
        db.execSQL( "CREATE TABLE IF NOT EXISTS onlinehistory (aid integer primary key , title varchar(100), pubdate varchar(100), litpic varchar(100), type varchar(100), version varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDataBase(int type) {
        synchronized (getConnKey) {
            SQLiteDatabase db = null;
            switch (type) {
                case DBHelper.ReadDB:
                    // Polls every 100 ms while a writer is open. The caller keeps getConnKey
                    // during the wait, so other getDataBase calls queue behind it. closeDataBase
                    // can still run because it uses closeConnKey.
                    while (isLockByExec) {
                        try {
                            Thread.currentThread();
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Count of open read handles, decremented by closeDataBase(ReadDB) under the same
                    // lock.
                    synchronized (closeConnKey) {
                        isLockByQuery++;
                    }
                    db = super.getReadableDatabase();

                    break;
                case DBHelper.WritDB:
                    isLockByExec = true;
                    db = super.getWritableDatabase();
                    break;
                default:
                    break;
            }
            getConnKey.notifyAll();
            return db;
        }
    }

    /**
     * The handle is not closed here. SQLiteOpenHelper keeps the database open and returns the same
     * object on the next getDataBase call.
     */
    public void closeDataBase(int type, SQLiteDatabase db) {
        synchronized (closeConnKey) {
            switch (type) {
                case DBHelper.ReadDB:
                    isLockByQuery--;
                    break;
                case DBHelper.WritDB:
                    isLockByExec = false;
                    break;
                default:
                    break;
            }
            closeConnKey.notifyAll();
        }
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
