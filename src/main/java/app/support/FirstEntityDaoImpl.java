/*
 * Implements the DAO's single query by hand against Room's utilities. It takes a pooled statement,
 * runs it without a cancellation signal, and maps each cursor row to a FirstEntity. The cursor and
 * the statement are released in all cases. An empty table gives an empty list.
 */
package app.support;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FirstEntityDaoImpl implements FirstEntityDao {
    private final RoomDatabase __db;

    public FirstEntityDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<FirstEntity> getAll() {
        final String _sql = "SELECT * FROM first_entity";
        // The statement comes from Room's pool with zero bind arguments and must be released, as
        // the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's check that this blocking query is not running inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name, and the lookup throws if the table
            // lacks a column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            // The list is presized to the row count.
            final List<FirstEntity> _result = new ArrayList<FirstEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FirstEntity _item = new FirstEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // SQL NULL in a text column becomes a Java null rather than an empty string.
                _item.packageName = _cursor.isNull(_cursorIndexOfPackageName) ? null : _cursor.getString(_cursorIndexOfPackageName);
                _item.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
