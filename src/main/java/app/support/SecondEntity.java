package app.support;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cache folder rule of the quick clean: which folder of which app holds what kind of cache.
 */
@Entity(tableName = "second_entity")
public class SecondEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "path")
    public String path;

    @ColumnInfo(name = "type")
    public int type;
}
