/*
 * Opens the SQLite database of cleared-notification records. It holds one table with an
 * autoincrement key and columns for notification id, package, title, content and post time. The
 * public constants give callers the table and column names.
 */
package app.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 通知清理记录数据库：每条被清理的通知一行（通知 id、包名、标题、内容、时间）
 */
public class EventDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "notification_events.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "notification_events";
    public static final String COLUMN_ID = "notification_id";
    public static final String COLUMN_PACKAGE = "package_name";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "post_time";

    public EventDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // post_time is TEXT, so stored times compare as strings in queries.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ID + " INTEGER, " + COLUMN_PACKAGE + " TEXT, " + COLUMN_TITLE + " TEXT, "
                + COLUMN_CONTENT + " TEXT, " + COLUMN_TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION rises above the stored version; it drops the table, losing
        // every record, then recreates it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
