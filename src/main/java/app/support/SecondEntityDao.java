/*
 * Room query reading every second_entity row as a CacheFolderRule.
 */
package app.support;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SecondEntityDao {
    @Query("SELECT * FROM second_entity")
    List<CacheFolderRule> getAll();
}
