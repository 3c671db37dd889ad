/*
 * Room data-access interface with one query, which returns every first_entity row as a
 * FirstEntity.
 */
package app.support;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FirstEntityDao {
    @Query("SELECT * FROM first_entity")
    List<FirstEntity> getAll();
}
