/*
 * Keeps notification records in one SQLite table behind a process-wide singleton. saveNotification
 * inserts a row, getEvents reads every row into JSON objects, and delete removes rows by key
 * inside one transaction. Each method fetches the writable database from EventDbHelper and stores
 * it in the shared database field. queryRecords closes that database after a full read, and delete
 * always closes it. The SQL text and column names come from StringDecoder, and the table name
 * comes from EventDbHelper.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {
    private static EventStore instance;
    private static final String tableName = "";
    private SQLiteDatabase database;
    private final EventDbHelper dbHelper;

    private EventStore(Context context) {
        this.dbHelper = new EventDbHelper(context);
    }

    public static synchronized EventStore getInstance(Context context) {
        EventStore eventStore;
        synchronized (EventStore.class) {
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the singleton does
                // not hold on to an Activity.
                instance = new EventStore(context.getApplicationContext());
            }
            eventStore = instance;
        }
        return eventStore;
    }

    public void openDatabase() {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.database = writableDatabase;
        if (writableDatabase != null) {
            writableDatabase.execSQL(StringDecoder.decode("") + EventDbHelper.TABLE_NAME);
        }
    }

    public void insertRecord(int id, String packageName, String title, String content, long postTime) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.database = writableDatabase;
        if (writableDatabase != null) {
            // Bind arguments follow the column order of the decoded statement; postTime is bound
            // as text, so 42 becomes "42".
            Object[] objArr = {id, packageName, title, content, postTime + ""};
            this.database.execSQL(StringDecoder.decode("") + EventDbHelper.TABLE_NAME + StringDecoder.decode(""), objArr);
        }
    }

    public void saveNotification(int id, String packageName, String title, String content, long postTime) {
        // Only delegates to insertRecord with the same arguments.
        insertRecord(id, packageName, title, content, postTime);
    }

    /**
     * 已清理的通知记录；数据库读不出时为空表（不抛给调用方）
     */
    public List<JSONObject> getEvents() {
        try {
            List<JSONObject> records = queryRecords();
            // queryRecords returns null when no database is available; that becomes an empty list,
            // so callers never receive null.
            return records == null ? new ArrayList<>() : records;
        } catch (SQLException e) {
            Log.w(EventStore.class.getSimpleName(), "notification records unreadable", e);
            return new ArrayList<>();
        }
    }

    public List<JSONObject> queryRecords() {
        // Created before the try so that a JSONException can still return the rows already read.
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            this.database = writableDatabase;
            if (writableDatabase == null) {
                return null;
            }
            Cursor rawQuery = writableDatabase.rawQuery(StringDecoder.decode("") + EventDbHelper.TABLE_NAME, null);
            while (rawQuery.moveToNext()) {
                // Each row becomes one JSONObject with five fields: the first is read as an int,
                // the other four as strings.
                JSONObject jSONObject = new JSONObject();
                int i = rawQuery.getInt(rawQuery.getColumnIndex(StringDecoder.decode("")));
                jSONObject.put(StringDecoder.decode(""), i);
                String string = rawQuery.getString(rawQuery.getColumnIndex(StringDecoder.decode("")));
                jSONObject.put(StringDecoder.decode(""), string);
                String string2 = rawQuery.getString(rawQuery.getColumnIndex(StringDecoder.decode("")));
                jSONObject.put(StringDecoder.decode(""), string2);
                String string3 = rawQuery.getString(rawQuery.getColumnIndex(StringDecoder.decode("")));
                jSONObject.put(StringDecoder.decode(""), string3);
                String string4 = rawQuery.getString(rawQuery.getColumnIndex(StringDecoder.decode("")));
                jSONObject.put(StringDecoder.decode(""), string4);
                arrayList.add(jSONObject);
            }
            rawQuery.close();
            this.database.close();
            return arrayList;
        } catch (JSONException unused) {
            return arrayList;
        }
    }

    /**
     * Each array element deletes the rows that match it under a decoded WHERE clause;
     * String.valueOf turns a null element into the text "null".
     */
    public void delete(String[] strArr) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.database = writableDatabase;
        // A null or empty array returns before any transaction starts, so the finally block below
        // is not reached on that path.
        if (writableDatabase == null || strArr == null || strArr.length == 0) {
            return;
        }
        try {
            try {
                writableDatabase.beginTransaction();
                for (String str : strArr) {
                    this.database.delete(EventDbHelper.TABLE_NAME, StringDecoder.decode(""), new String[]{String.valueOf(str)});
                }
                // Reached only if every delete succeeds; an exception in any delete skips it, so
                // endTransaction rolls all of them back.
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // On both paths this ends the transaction, closes the database and clears the shared
            // field.
            this.database.endTransaction();
            this.database.close();
            this.database = null;
        }
    }
}
