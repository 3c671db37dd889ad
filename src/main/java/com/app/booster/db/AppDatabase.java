/*
 * Declares the app's Room database over two entity tables at schema version 2 and exposes one
 * shared instance with a DAO for each table.
 */
package com.app.booster.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.app.booster.app.BoostApplication;

import app.support.FirstEntity;
import app.support.FirstEntityDao;
import app.support.SecondEntity;
import app.support.SecondEntityDao;
import app.support.StringDecoder;

@Database(entities = {FirstEntity.class, SecondEntity.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    @SuppressWarnings("unused")
    private static final String databaseName = StringDecoder.decode("");

    // Upgrade step from version 1 to 2 that runs one SQL statement on the open database.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(StringDecoder.decode(""));
        }
    };

    /**
     * 单例模型
     */
    public static class InstanceHolder {
        /**
         * Built on first access to InstanceHolder; class initialization runs once, so concurrent
         * callers get the same instance without locking. Room uses the registered 1-to-2 migration
         * where it applies and rebuilds destructively only when no path exists or on downgrade.
         */
        private static final AppDatabase INSTANCE = Room.databaseBuilder(BoostApplication.getInstance(),
                AppDatabase.class, StringDecoder.decode(""))
                .createFromAsset(StringDecoder.decode("")) //从assets目录拷贝
                .fallbackToDestructiveMigration() //版本不匹配删除并重新生成数据库
                .fallbackToDestructiveMigrationOnDowngrade()
                .addMigrations(MIGRATION_1_2) //数据库升级FROM_1_TO_2的升级逻辑
                .build();

        private InstanceHolder() {}

        public static AppDatabase getInstance(){
            return INSTANCE;
        }
    }

    public static AppDatabase getInstance() {
        return InstanceHolder.getInstance();
    }

    public abstract FirstEntityDao getFirstEntityDao();
    public abstract SecondEntityDao getSecondEntityDao();

}
