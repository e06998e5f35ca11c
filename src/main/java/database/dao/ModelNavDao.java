/*
 * Maps ModelNav objects to the MODEL_NAV table, keyed by the text nav_id. AbstractDao writes rows
 * through bindValues and reads them back with readKey and the two readEntity methods, every one
 * following the six-column order of the Properties ordinals and the CREATE TABLE list. Since the
 * key is a string the entity carries, SQLite never assigns it and updateKeyAfterInsert just
 * returns it.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.ModelNav;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ModelNavDao extends AbstractDao<ModelNav, String> {

    public static final String TABLENAME = "MODEL_NAV";

    /**
     * Properties of entity ModelNav.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Nav_id = new Property(0, String.class, "nav_id", true, "NAV_ID");
        public final static Property Nav_name = new Property(1, String.class, "nav_name", false, "NAV_NAME");
        /**
         * selected_img and unselected_img are separate nullable text columns, so a row can hold
         * one image without the other.
         */
        public final static Property Selected_img = new Property(2, String.class, "selected_img", false, "SELECTED_IMG");
        public final static Property Unselected_img = new Property(3, String.class, "unselected_img", false, "UNSELECTED_IMG");
        public final static Property Layout_type = new Property(4, Integer.class, "layout_type", false, "LAYOUT_TYPE");
        public final static Property Order_num = new Property(5, Integer.class, "order_num", false, "ORDER_NUM");
    };


    public ModelNavDao(DaoConfig config) {
        super(config);
    }

    public ModelNavDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAV_ID is TEXT PRIMARY KEY NOT NULL: a duplicate nav_id or a missing one makes SQLite
        // refuse the insert, while every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MODEL_NAV' (" +
                "'NAV_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: nav_id
                "'NAV_NAME' TEXT," + // 1: nav_name
                "'SELECTED_IMG' TEXT," + // 2: selected_img
                "'UNSELECTED_IMG' TEXT," + // 3: unselected_img
                "'LAYOUT_TYPE' INTEGER," + // 4: layout_type
                "'ORDER_NUM' INTEGER);"); // 5: order_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is absent does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MODEL_NAV'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelNav entity) {
        // The statement is shared across entities and bindings persist, so clearing keeps a null
        // field from carrying over the previous entity's value.
        stmt.clearBindings();
 
        // A null nav_id leaves parameter 1 NULL, which the NOT NULL key column then makes SQLite
        // reject.
        String nav_id = entity.getNav_id();
        if (nav_id != null) {
            stmt.bindString(1, nav_id);
        }
 
        String nav_name = entity.getNav_name();
        if (nav_name != null) {
            stmt.bindString(2, nav_name);
        }
 
        String selected_img = entity.getSelected_img();
        if (selected_img != null) {
            stmt.bindString(3, selected_img);
        }
 
        String unselected_img = entity.getUnselected_img();
        if (unselected_img != null) {
            stmt.bindString(4, unselected_img);
        }
 
        Integer layout_type = entity.getLayout_type();
        if (layout_type != null) {
            // The Integer is widened to long for binding; for example a layout_type of 2 is stored
            // as INTEGER 2 and read back as 2 by getInt.
            stmt.bindLong(5, layout_type);
        }
 
        Integer order_num = entity.getOrder_num();
        if (order_num != null) {
            stmt.bindLong(6, order_num);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key cell instead of passing it to getString.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModelNav readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset into a new entity, each NULL cell becoming null
        // rather than 0.
        ModelNav entity = new ModelNav(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nav_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nav_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // selected_img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unselected_img
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // layout_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // order_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelNav entity, int offset) {
        // Refreshes an existing ModelNav in place using the same column order as the constructor
        // call above.
        entity.setNav_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNav_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSelected_img(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnselected_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLayout_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrder_num(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ModelNav entity, long rowId) {
        // rowId is not used: the text nav_id the entity already holds is the key and is returned
        // as is.
        return entity.getNav_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ModelNav entity) {
        // A null entity, or one without a nav_id, yields a null key.
        if(entity != null) {
            return entity.getNav_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
