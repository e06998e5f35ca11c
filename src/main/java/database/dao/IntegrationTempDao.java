/*
 * Maps IntegrationTemp objects to rows of the INTEGRATION_TEMP SQLite table for greenDAO's
 * AbstractDao, which calls these overrides to insert, load, refresh and key entities. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes in bindValues and
 * the offset + n reads in both readEntity methods all describe the same ten columns in one order,
 * so adding or moving a column means changing all four places together. The Long key sits in _id,
 * which SQLite treats as the row id, and updateKeyAfterInsert copies the id the database picks
 * back onto the entity.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.IntegrationTemp;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class IntegrationTempDao extends AbstractDao<IntegrationTemp, Long> {

    public static final String TABLENAME = "INTEGRATION_TEMP";

    /**
     * Properties of entity IntegrationTemp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag set makes this the entity key; the ordinal is also the
         * cursor offset that readKey and readEntity use for it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsAutoExchange = new Property(1, Integer.class, "isAutoExchange", false, "IS_AUTO_EXCHANGE");
        public final static Property Score = new Property(2, Integer.class, "score", false, "SCORE");
        /**
         * Sizes are Long while score and the flag are Integer, so these columns are read back with
         * getLong and keep values beyond the int range.
         */
        public final static Property Flow_size = new Property(3, Long.class, "flow_size", false, "FLOW_SIZE");
        public final static Property Flow_size_str = new Property(4, String.class, "flow_size_str", false, "FLOW_SIZE_STR");
        public final static Property Used_flow_size = new Property(5, Long.class, "used_flow_size", false, "USED_FLOW_SIZE");
        public final static Property Used_flow_size_str = new Property(6, String.class, "used_flow_size_str", false, "USED_FLOW_SIZE_STR");
        public final static Property App_msg = new Property(7, String.class, "app_msg", false, "APP_MSG");
        public final static Property Ball_msg = new Property(8, String.class, "ball_msg", false, "BALL_MSG");
        public final static Property Button_msg = new Property(9, String.class, "button_msg", false, "BUTTON_MSG");
    };


    public IntegrationTempDao(DaoConfig config) {
        super(config);
    }

    public IntegrationTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column an alias of SQLite's row id, which lets an
        // insert with a null id receive a fresh number; every other column is nullable with no
        // default.
        db.execSQL("CREATE TABLE " + constraint + "'INTEGRATION_TEMP' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IS_AUTO_EXCHANGE' INTEGER," + // 1: isAutoExchange
                "'SCORE' INTEGER," + // 2: score
                "'FLOW_SIZE' INTEGER," + // 3: flow_size
                "'FLOW_SIZE_STR' TEXT," + // 4: flow_size_str
                "'USED_FLOW_SIZE' INTEGER," + // 5: used_flow_size
                "'USED_FLOW_SIZE_STR' TEXT," + // 6: used_flow_size_str
                "'APP_MSG' TEXT," + // 7: app_msg
                "'BALL_MSG' TEXT," + // 8: ball_msg
                "'BUTTON_MSG' TEXT);"); // 9: button_msg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INTEGRATION_TEMP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IntegrationTemp entity) {
        // The statement is reused from one entity to the next and bindings persist until cleared;
        // without this, a null field would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a row id itself; with ids 1 to 6 in
        // use the new row typically gets 7, which updateKeyAfterInsert then stores on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer isAutoExchange = entity.getIsAutoExchange();
        if (isAutoExchange != null) {
            stmt.bindLong(2, isAutoExchange);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(3, score);
        }
 
        Long flow_size = entity.getFlow_size();
        if (flow_size != null) {
            stmt.bindLong(4, flow_size);
        }
 
        String flow_size_str = entity.getFlow_size_str();
        if (flow_size_str != null) {
            stmt.bindString(5, flow_size_str);
        }
 
        Long used_flow_size = entity.getUsed_flow_size();
        if (used_flow_size != null) {
            stmt.bindLong(6, used_flow_size);
        }
 
        String used_flow_size_str = entity.getUsed_flow_size_str();
        if (used_flow_size_str != null) {
            stmt.bindString(7, used_flow_size_str);
        }
 
        String app_msg = entity.getApp_msg();
        if (app_msg != null) {
            stmt.bindString(8, app_msg);
        }
 
        String ball_msg = entity.getBall_msg();
        if (ball_msg != null) {
            stmt.bindString(9, ball_msg);
        }
 
        String button_msg = entity.getButton_msg();
        if (button_msg != null) {
            stmt.bindString(10, button_msg);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor: with offset 0 the key is
        // column 0, with offset 10 it is column 10 and the entity's columns run from 10 to 19.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IntegrationTemp readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so a NULL cell stays null instead of being read
        // as 0; the arguments follow the Properties order.
        IntegrationTemp entity = new IntegrationTemp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isAutoExchange
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // score
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // flow_size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // flow_size_str
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // used_flow_size
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // used_flow_size_str
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // app_msg
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ball_msg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // button_msg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IntegrationTemp entity, int offset) {
        // Fills an existing entity in place instead of creating one, in the same column order as
        // the constructor call above, so both reads must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsAutoExchange(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setScore(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFlow_size(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFlow_size_str(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsed_flow_size(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUsed_flow_size_str(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApp_msg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBall_msg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setButton_msg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IntegrationTemp entity, long rowId) {
        // rowId is the new row's SQLite row id, which equals _id through the primary-key alias;
        // setting it here gives an entity inserted with a null id its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IntegrationTemp entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that IntegrationTemp instances may be modified and written back; it
        // never returns false.
        return true;
    }
}
