// Stand-in for the LitePal library's model base class: saves objects to SQLite (database
// "litepal.db", one table per class, a column per field) and reads them back.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> tables = new HashSet<String>();

    /** Inserts this object as a new row; false when that fails. */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                SQLiteDatabase db = database(getClass());
                ContentValues values = new ContentValues();
                for (Field field : fields(getClass())) {
                    if (field.getName().equalsIgnoreCase("id")) {
                        continue;
                    }
                    String name = quote(field.getName());
                    Object value = field.get(this);
                    if (value == null) {
                        values.putNull(name);
                    } else if (value instanceof Boolean) {
                        values.put(name, (Boolean) value ? 1 : 0);
                    } else if (value instanceof Integer) {
                        values.put(name, (Integer) value);
                    } else if (value instanceof Long) {
                        values.put(name, (Long) value);
                    } else if (value instanceof Double) {
                        values.put(name, (Double) value);
                    } else if (value instanceof Float) {
                        values.put(name, (Float) value);
                    } else {
                        values.put(name, (String) value);
                    }
                }
                // The new row id is not written back to the object, so saving the same object
                // again adds a second row; LitePal's save updates an object that was already
                // saved.
                return db.insert(quote(getClass().getSimpleName()), null, values) != -1;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /** Every saved row of the class, in the order they were saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<T> list = new ArrayList<T>();
            Cursor cursor = null;
            try {
                SQLiteDatabase db = database(modelClass);
                cursor = db.query(quote(modelClass.getSimpleName()), null, null, null, null, null, "id");
                List<Field> fields = fields(modelClass);
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T item = constructor.newInstance();
                    for (Field field : fields) {
                        int column = cursor.getColumnIndex(field.getName());
                        if (column != -1 && !cursor.isNull(column)) {
                            field.set(item, read(cursor, column, field.getType()));
                        }
                    }
                    list.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(column);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        }
        return cursor.getString(column);
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /** The stored fields: non-static, non-transient fields of simple types, below DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Other field types, such as Date and associations to other models, are skipped
                // and not stored here, though LitePal maps them.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !isSimple(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static boolean isSimple(Class<?> type) {
        return type == String.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class
                || type == double.class || type == Double.class
                || type == float.class || type == Float.class;
    }

    /** A table or column name as SQL, quoted so that names such as "order" work. */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** Opens the database of the current application and makes the class's table when missing. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            // The database name and version are fixed here; LitePal takes both from litepal.xml.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helperContext = context;
            tables.clear();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = modelClass.getSimpleName();
        if (!tables.contains(table)) {
            // An existing table is kept as it is, so a field added to the class later gets no
            // column and save of that class returns false; LitePal alters tables on a version
            // upgrade.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(table)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (!field.getName().equalsIgnoreCase("id")) {
                    sql.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
            tables.add(table);
        }
        return db;
    }
}
