/*
 * Defines the concrete Room database for two tables, UserProgramEntity and FavoriteVideoEntity.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates the tables, checks the on-disk
 * schema against expected column sets, and on open stores the connection and starts change
 * tracking before notifying callbacks. The identity hash written into room_master_table is the
 * same string handed to RoomOpenHelper, so the two must change together. The two DAO accessors
 * each build their DAO once on first use and then return that instance, published through volatile
 * fields and a lock on the database object.
 */
package br.com.drarafen.core.database;

import android.content.Context;

import dao.FavoriteVideoDao;
import dao.FavoriteVideoDao_Impl;
import dao.UserProgramDao;
import dao.UserProgramDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.AutoMigrationSpec;
import migration.Migration;
import room.DatabaseConfiguration;
import room.InvalidationTracker;
import room.RoomDatabase;
import room.RoomOpenHelper;
import roomutil.DBUtil;
import roomutil.TableInfo;
import sqlite.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Cached DAO instance; volatile so the unlocked first read in userProgramDao() sees a fully
     * built object.
     */
    public volatile UserProgramDao_Impl userProgramDao;

    /**
     * Cached DAO instance; volatile for the same unlocked read in favoriteVideoDao().
     */
    public volatile FavoriteVideoDao_Impl favoriteVideoDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables or view mappings; change
        // notifications cover only the two named tables.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "UserProgramEntity", "FavoriteVideoEntity");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The argument 2 is the schema version the delegate reports to RoomOpenHelper.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public final void createAllTables(a5.a_2 db) {
                // The column names, types and NOT NULL flags here must match the expected
                // TableInfo in onValidateSchema, or validation fails when the database opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserProgramEntity` (`id` TEXT NOT NULL, `channel` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // mediaUrl is the only nullable column; datePublished is stored as INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteVideoEntity` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `description` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `programName` TEXT NOT NULL, `mediaUrl` TEXT, `datePublished` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id keeps a single row, and INSERT OR REPLACE overwrites its hash on
                // each create. This value must equal the first hash passed to RoomOpenHelper
                // below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ed7a4dc2b6980c33664c60ae6522606d')");
            }

            @Override
            public final void dropAllTables(a5.a_2 db) {
                db.execSQL("DROP TABLE IF EXISTS `UserProgramEntity`");
                db.execSQL("DROP TABLE IF EXISTS `FavoriteVideoEntity`");
                RoomDatabase database = AppDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        database.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                RoomDatabase database = AppDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        database.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onOpen(a5.a_2 db) {
                // The connection is stored before the invalidation tracker is initialised, so the
                // tracker and later queries use this db. Callbacks are notified last, each with
                // the same connection.
                AppDatabase_Impl appDatabase_Impl = AppDatabase_Impl.this;
                appDatabase_Impl.mDatabase = db;
                appDatabase_Impl.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void onPreMigrate(a5.a_2 db) {
                // FTS sync triggers are dropped before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(a5.a_2 db) {
                // In each Column, the first argument is 1 only for id, the primary key. The null
                // means no default value, and the boolean mirrors the column's NOT NULL in the
                // CREATE statement.
                HashMap hashMap = new HashMap(2);
                hashMap.put("id", new TableInfo.Column(1, "id", "TEXT", null, true, 1));
                hashMap.put("channel", new TableInfo.Column(0, "channel", "TEXT", null, true, 1));
                // Empty sets mean the expected table has no foreign keys and no indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expectedUserProgram = new TableInfo("UserProgramEntity", hashMap, hashSet, hashSet2);
                // The live table is read from db and compared as a whole. On mismatch the result
                // is false and carries both descriptions, and FavoriteVideoEntity is not checked
                // at all.
                TableInfo foundUserProgram = TableInfo.read(db, "UserProgramEntity");
                if (!expectedUserProgram.equals(foundUserProgram)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserProgramEntity(br.com.drarafen.core.database.entity.UserProgramEntity).\n Expected:\n" + expectedUserProgram + "\n Found:\n" + foundUserProgram);
                }
                // Same check for FavoriteVideoEntity. mediaUrl is the one column built with false,
                // matching its nullable definition.
                HashMap hashMap2 = new HashMap(8);
                hashMap2.put("id", new TableInfo.Column(1, "id", "TEXT", null, true, 1));
                hashMap2.put("title", new TableInfo.Column(0, "title", "TEXT", null, true, 1));
                hashMap2.put("url", new TableInfo.Column(0, "url", "TEXT", null, true, 1));
                hashMap2.put("description", new TableInfo.Column(0, "description", "TEXT", null, true, 1));
                hashMap2.put("imageUrl", new TableInfo.Column(0, "imageUrl", "TEXT", null, true, 1));
                hashMap2.put("programName", new TableInfo.Column(0, "programName", "TEXT", null, true, 1));
                hashMap2.put("mediaUrl", new TableInfo.Column(0, "mediaUrl", "TEXT", null, false, 1));
                hashMap2.put("datePublished", new TableInfo.Column(0, "datePublished", "INTEGER", null, true, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo expectedFavoriteVideo = new TableInfo("FavoriteVideoEntity", hashMap2, hashSet3, hashSet4);
                TableInfo foundFavoriteVideo = TableInfo.read(db, "FavoriteVideoEntity");
                if (!expectedFavoriteVideo.equals(foundFavoriteVideo)) {
                    return new RoomOpenHelper.ValidationResult(false, "FavoriteVideoEntity(br.com.drarafen.core.database.entity.FavoriteVideoEntity).\n Expected:\n" + expectedFavoriteVideo + "\n Found:\n" + foundFavoriteVideo);
                }
                // Reached only when both tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ed7a4dc2b6980c33664c60ae6522606d", "adc86805a345418d6eafd0c3f017eb16");
        Context context = config.context;
        // The context is checked only after the delegate is built. A null context throws before
        // any SQLite helper is created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, config.name, openHelper, false);
        // The configured factory builds the actual helper around openHelper, under the name from
        // config.
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final List f() {
        // Returns an empty list built from a zero-length Migration array.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required.
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO is mapped to an empty list, so neither needs a type converter.
        HashMap hashMap = new HashMap();
        hashMap.put(UserProgramDao.class, Collections.emptyList());
        hashMap.put(FavoriteVideoDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final FavoriteVideoDao favoriteVideoDao() {
        // Fast path without locking. The second null check inside synchronized stops two threads
        // from each building a DAO.
        if (this.favoriteVideoDao != null) {
            return this.favoriteVideoDao;
        }
        synchronized (this) {
            if (this.favoriteVideoDao == null) {
                this.favoriteVideoDao = new FavoriteVideoDao_Impl(this);
            }
            return this.favoriteVideoDao;
        }
    }

    @Override
    public final UserProgramDao userProgramDao() {
        if (this.userProgramDao != null) {
            return this.userProgramDao;
        }
        synchronized (this) {
            if (this.userProgramDao == null) {
                this.userProgramDao = new UserProgramDao_Impl(this);
            }
            return this.userProgramDao;
        }
    }
}
