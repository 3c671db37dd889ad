/*
 * Runs the SELECT over second_entity by hand against the Room database and copies each cursor row
 * into a CacheFolderRule through its setters, returning an empty list when the table has no rows.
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
public final class SecondEntityDaoImpl implements SecondEntityDao {
    private final RoomDatabase __db;

    public SecondEntityDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<CacheFolderRule> getAll() {
        final String _sql = "SELECT * FROM second_entity";
        // acquire takes a pooled statement with zero bind arguments; the finally block releases it
        // back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name, and a missing column throws rather than
            // reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Sized to the row count so the list does not grow while filling.
            final List<CacheFolderRule> _result = new ArrayList<CacheFolderRule>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CacheFolderRule _item = new CacheFolderRule();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                // Text columns are null-checked first so SQL NULL stays null; id and type are read
                // without that check.
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setPackageName(_cursor.isNull(_cursorIndexOfPackageName) ? null : _cursor.getString(_cursorIndexOfPackageName));
                _item.setPath(_cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
