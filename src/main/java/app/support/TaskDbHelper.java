/*
 * Opens the SQLite file that stores one integer type per package name, and creates the table on
 * first use.
 */
package app.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the task types the user chose per package (AppTaskUtils: protected / blocked).
 */
public class TaskDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "task_types.db";
    public static final String TABLE = "task_type";
    public static final String COLUMN_PACKAGE = "package";
    public static final String COLUMN_TYPE = "type";
    private static final int VERSION = 1;

    public TaskDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The package column is the primary key, so each package has at most one row; type
        // defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_PACKAGE + " TEXT PRIMARY KEY, "
                + COLUMN_TYPE + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, and every saved choice with it, before recreating it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
