package app.support;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A folder that an app leaves on storage (for leftover files after an uninstall).
 */
@Entity(tableName = "first_entity")
public class FirstEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "path")
    public String path;
}
