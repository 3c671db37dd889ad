/*
 * Plain record for one trash entry, each field bound to a short database column through
 * TrashDBAnnotation, with a factory that turns each remaining row of a Cursor into a record.
 */
package app.support;

import android.database.Cursor;

import com.app.booster.trash.model.db.annotations.TrashDBAnnotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrashRecord {
    @TrashDBAnnotation(name = "a", type = ColumnType.IntData)
    public int type;

    @TrashDBAnnotation(name = "b", type = ColumnType.StringData)
    public String path;

    @TrashDBAnnotation(name = "c", type = ColumnType.StringData)
    public String name;

    @TrashDBAnnotation(name = "d", type = ColumnType.StringData)
    public String packageName;

    @TrashDBAnnotation(name = "e", type = ColumnType.StringData)
    public String label;

    @TrashDBAnnotation(name = "f", type = ColumnType.StringData)
    public String description;

    @TrashDBAnnotation(name = "g", type = ColumnType.IntData)
    public int size;

    @TrashDBAnnotation(name = "h", type = ColumnType.IntData)
    public int count;

    @TrashDBAnnotation(name = "i", type = ColumnType.IntData)
    public int time;

    @TrashDBAnnotation(name = "j", type = ColumnType.IntData)
    public int status;

    /**
     * Defaults to 1 for records built in code; fromCursor overwrites it with the stored value.
     */
    @TrashDBAnnotation(name = "k", type = ColumnType.IntData)
    public int version = 1;

    /**
     * Returns Collections.emptyList, which is immutable, for a null or empty cursor, and a new
     * ArrayList otherwise. The cursor is neither moved back to its start nor closed, so the caller
     * keeps ownership and should pass it positioned before the first row.
     */
    public static List<TrashRecord> fromCursor(Cursor cursor) {
        if (cursor == null||cursor.getCount()==0) {
            return Collections.emptyList();
        }

        // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws
        // IllegalArgumentException when a column is missing, so a partial schema fails before any
        // record is built.
        int typeIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int pathIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int nameIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int packageNameIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int labelIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int descriptionIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int sizeIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int countIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int timeIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int statusIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
        int versionIdx = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));

        // Sized to the row count, the most rows the loop can read.
        ArrayList<TrashRecord> result = new ArrayList<TrashRecord>(
                cursor.getCount());
        // moveToNext starts from the cursor's current position, so rows it has already passed are
        // not read.
        while (cursor.moveToNext()) {
            TrashRecord record = new TrashRecord();
            record.type = cursor.getInt(typeIdx);
            record.path = cursor.getString(pathIdx);
            record.name = cursor.getString(nameIdx);
            record.packageName = cursor.getString(packageNameIdx);
            record.label = cursor.getString(labelIdx);
            record.description = cursor.getString(descriptionIdx);
            // size, count and time are read as int, so the stored values must fit in 32 bits.
            record.size = cursor.getInt(sizeIdx);
            record.count = cursor.getInt(countIdx);
            record.time = cursor.getInt(timeIdx);
            record.status = cursor.getInt(statusIdx);
            record.version = cursor.getInt(versionIdx);
            result.add(record);
        }
        return result;
    }

    /**
     * Builds a one-line text of every field, for logging.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + type + StringDecoder.decode("") + path
                + "" + StringDecoder.decode("") + name + "" + StringDecoder.decode("")
                + packageName + "" + StringDecoder.decode("") + label + ""
                + StringDecoder.decode("") + description + ""
                + StringDecoder.decode("") + size + StringDecoder.decode("") + count
                + StringDecoder.decode("") + time + StringDecoder.decode("")
                + version + StringDecoder.decode("") + status + "";
    }
}
