/*
 * Ties the schema together. createAllTables and dropAllTables run each table DAO's static create
 * or drop. The constructor registers every DAO class with the base master, and newSession hands
 * the collected DAO configurations to a DaoSession. OpenHelper creates all tables when SQLite
 * makes a new database. DevOpenHelper adds an upgrade that drops every table and recreates it,
 * losing all stored rows. A table added to the schema needs an entry in all three lists.
 */
package database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes SQLite call onUpgrade on any database created
     * with a lower number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Called from onCreate with false, so a table that already exists raises an error rather
        // than being skipped.
        UserDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
        IntegrationTempDao.createTable(db, ifNotExists);
        ModelNavDao.createTable(db, ifNotExists);
        ModelNavTopDao.createTable(db, ifNotExists);
        ModelNavTopSubDao.createTable(db, ifNotExists);
        ModelNavBusinessDao.createTable(db, ifNotExists);
        FunctionListDao.createTable(db, ifNotExists);
        ResourceTempDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        AdvertDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a table that is missing raises an error.
        UserDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        RecordDao.dropTable(db, ifExists);
        IntegrationTempDao.dropTable(db, ifExists);
        ModelNavDao.dropTable(db, ifExists);
        ModelNavTopDao.dropTable(db, ifExists);
        ModelNavTopSubDao.dropTable(db, ifExists);
        ModelNavBusinessDao.dropTable(db, ifExists);
        FunctionListDao.dropTable(db, ifExists);
        ResourceTempDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        AdvertDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * The version is fixed to SCHEMA_VERSION, so callers supply only the file name and cursor
         * factory.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only when the database is first created, so no table should exist yet.
            // Passing false lets a duplicate surface as an error.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop pass over tables absent from an older schema. onCreate
            // then rebuilds the current tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * registerDaoClass adds each DAO's configuration to daoConfigMap, which newSession passes to
     * every session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(RecordDao.class);
        registerDaoClass(IntegrationTempDao.class);
        registerDaoClass(ModelNavDao.class);
        registerDaoClass(ModelNavTopDao.class);
        registerDaoClass(ModelNavTopSubDao.class);
        registerDaoClass(ModelNavBusinessDao.class);
        registerDaoClass(FunctionListDao.class);
        registerDaoClass(ResourceTempDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(AdvertDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope keeps one object per key within a session, so repeated loads of the same
        // key return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose another identity scope, for example none.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
