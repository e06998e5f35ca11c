/*
 * Maps Record events to the RECORD table for greenDAO. The table has fourteen nullable columns and
 * no key column, so the key type is Void and readKey, getKey and updateKeyAfterInsert all return
 * null. bindValues writes a Record into a prepared statement by column position. The two
 * readEntity methods read a cursor row back, either into a new object or into an existing one.
 * Property ordinals, the column order in createTable, bind indexes and cursor offsets must stay
 * aligned, so adding a column means editing all four places.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.Record;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RECORD".
 * <p>
 * The table has no primary key: every event written through insertOrReplace is a row of its own
 * until its type is uploaded and deleted. A res_id key would let a later event of the same
 * resource (or two events without a res_id) replace an earlier one before the upload.
*/
public class RecordDao extends AbstractDao<Record, Void> {

    /**
     * Matches the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity Record.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every property passes false as its primary-key flag, matching a table with no key
         * column.
         */
        public final static Property Res_id = new Property(0, String.class, "res_id", false, "RES_ID");
        /**
         * Time and length fields use Long and INTEGER columns; type fields use Integer.
         */
        public final static Property Action_length = new Property(1, Long.class, "action_length", false, "ACTION_LENGTH");
        public final static Property Action_time = new Property(2, Long.class, "action_time", false, "ACTION_TIME");
        public final static Property Device_id = new Property(3, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property Res_type = new Property(5, Integer.class, "res_type", false, "RES_TYPE");
        public final static Property Action_type = new Property(6, Integer.class, "action_type", false, "ACTION_TYPE");
        public final static Property View_type = new Property(7, Integer.class, "view_type", false, "VIEW_TYPE");
        public final static Property Click_type = new Property(8, Integer.class, "click_type", false, "CLICK_TYPE");
        public final static Property Os_type = new Property(9, Integer.class, "os_type", false, "OS_TYPE");
        public final static Property Click_time = new Property(10, Long.class, "click_time", false, "CLICK_TIME");
        public final static Property View_time = new Property(11, Long.class, "view_time", false, "VIEW_TIME");
        public final static Property User_mac = new Property(12, String.class, "user_mac", false, "USER_MAC");
        public final static Property Ad_space_num = new Property(13, String.class, "ad_space_num", false, "AD_SPACE_NUM");
    }


    public RecordDao(DaoConfig config) {
        super(config);
    }
    
    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column carries PRIMARY KEY or NOT NULL, so any Record inserts, even one whose fields
        // are all null.
        db.execSQL("CREATE TABLE " + constraint + "'RECORD' (" + //
                "'RES_ID' TEXT," + // 0: res_id
                "'ACTION_LENGTH' INTEGER," + // 1: action_length
                "'ACTION_TIME' INTEGER," + // 2: action_time
                "'DEVICE_ID' TEXT," + // 3: device_id
                "'TYPE' INTEGER," + // 4: type
                "'RES_TYPE' INTEGER," + // 5: res_type
                "'ACTION_TYPE' INTEGER," + // 6: action_type
                "'VIEW_TYPE' INTEGER," + // 7: view_type
                "'CLICK_TYPE' INTEGER," + // 8: click_type
                "'OS_TYPE' INTEGER," + // 9: os_type
                "'CLICK_TIME' INTEGER," + // 10: click_time
                "'VIEW_TIME' INTEGER," + // 11: view_time
                "'USER_MAC' TEXT," + // 12: user_mac
                "'AD_SPACE_NUM' TEXT);"); // 13: ad_space_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Record entity) {
        // Null fields are skipped below, so clearing keeps a reused statement from carrying the
        // previous record's values into those slots.
        stmt.clearBindings();
 
        String res_id = entity.getRes_id();
        if (res_id != null) {
            // Each bind index is the property ordinal plus one: res_id, ordinal 0, goes to slot 1.
            stmt.bindString(1, res_id);
        }
 
        Long action_length = entity.getAction_length();
        if (action_length != null) {
            // Long values bind directly as 64-bit integers.
            stmt.bindLong(2, action_length);
        }
 
        Long action_time = entity.getAction_time();
        if (action_time != null) {
            stmt.bindLong(3, action_time);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(4, device_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields go through bindLong and widen without loss.
            stmt.bindLong(5, type);
        }
 
        Integer res_type = entity.getRes_type();
        if (res_type != null) {
            stmt.bindLong(6, res_type);
        }
 
        Integer action_type = entity.getAction_type();
        if (action_type != null) {
            stmt.bindLong(7, action_type);
        }
 
        Integer view_type = entity.getView_type();
        if (view_type != null) {
            stmt.bindLong(8, view_type);
        }
 
        Integer click_type = entity.getClick_type();
        if (click_type != null) {
            stmt.bindLong(9, click_type);
        }
 
        Integer os_type = entity.getOs_type();
        if (os_type != null) {
            stmt.bindLong(10, os_type);
        }
 
        Long click_time = entity.getClick_time();
        if (click_time != null) {
            // Slot 11 is CLICK_TIME, ordinal 10.
            stmt.bindLong(11, click_time);
        }
 
        Long view_time = entity.getView_time();
        if (view_time != null) {
            stmt.bindLong(12, view_time);
        }
 
        String user_mac = entity.getUser_mac();
        if (user_mac != null) {
            stmt.bindString(13, user_mac);
        }
 
        String ad_space_num = entity.getAd_space_num();
        if (ad_space_num != null) {
            // Slot 14 is the last of the fourteen columns, AD_SPACE_NUM.
            stmt.bindString(14, ad_space_num);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Each value is null when its column is
        // NULL, and otherwise read with the getter that matches its Java type.
        Record entity = new Record( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // res_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // action_length
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // action_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // device_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // res_type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // action_type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // view_type
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // click_type
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // os_type
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // click_time
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // view_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // user_mac
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // ad_space_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Every column is written back, including nulls, so a reused Record holds only this row's
        // values afterwards.
        entity.setRes_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAction_length(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAction_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDevice_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRes_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAction_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setView_type(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setClick_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOs_type(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setClick_time(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setView_time(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUser_mac(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAd_space_num(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Record entity, long rowId) {
        // The SQLite row id is not stored in the entity, since Record has no key field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Record entity) {
        // Every Record gives null, so no entity is told apart from another by key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
