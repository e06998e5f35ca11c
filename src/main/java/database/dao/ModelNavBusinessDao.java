/*
 * Maps ModelNavBusiness objects to the MODEL_NAV_BUSINESS table, with the text business_id as
 * primary key. AbstractDao binds entity fields through bindValues and rebuilds or refreshes
 * entities through readKey and the two readEntity methods; all of them follow the six-column order
 * set by the Properties ordinals and the CREATE TABLE list. The key always comes from the entity
 * and is never produced by SQLite, so updateKeyAfterInsert hands back the entity's own id.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.ModelNavBusiness;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ModelNavBusinessDao extends AbstractDao<ModelNavBusiness, String> {

    public static final String TABLENAME = "MODEL_NAV_BUSINESS";

    /**
     * Properties of entity ModelNavBusiness.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Business_id = new Property(0, String.class, "business_id", true, "BUSINESS_ID");
        public final static Property Business_name = new Property(1, String.class, "business_name", false, "BUSINESS_NAME");
        public final static Property Business_icon = new Property(2, String.class, "business_icon", false, "BUSINESS_ICON");
        public final static Property Module_img = new Property(3, String.class, "module_img", false, "MODULE_IMG");
        /**
         * layout_type and order_num are the only Integer properties; they live in INTEGER columns
         * and are read with getInt, while the other four are text.
         */
        public final static Property Layout_type = new Property(4, Integer.class, "layout_type", false, "LAYOUT_TYPE");
        public final static Property Order_num = new Property(5, Integer.class, "order_num", false, "ORDER_NUM");
    };


    public ModelNavBusinessDao(DaoConfig config) {
        super(config);
    }

    public ModelNavBusinessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BUSINESS_ID is TEXT PRIMARY KEY NOT NULL, so two entities with the same business_id
        // cannot both be inserted and SQLite refuses a row without one.
        db.execSQL("CREATE TABLE " + constraint + "'MODEL_NAV_BUSINESS' (" +
                "'BUSINESS_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: business_id
                "'BUSINESS_NAME' TEXT," + // 1: business_name
                "'BUSINESS_ICON' TEXT," + // 2: business_icon
                "'MODULE_IMG' TEXT," + // 3: module_img
                "'LAYOUT_TYPE' INTEGER," + // 4: layout_type
                "'ORDER_NUM' INTEGER);"); // 5: order_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MODEL_NAV_BUSINESS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelNavBusiness entity) {
        // Clears parameters left from the previous entity on this reused statement, so a null
        // field is written as NULL rather than as an old value.
        stmt.clearBindings();
 
        // A null business_id is left unbound like the optional fields, so parameter 1 stays NULL
        // and the NOT NULL constraint makes SQLite refuse the insert.
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(1, business_id);
        }
 
        String business_name = entity.getBusiness_name();
        if (business_name != null) {
            stmt.bindString(2, business_name);
        }
 
        String business_icon = entity.getBusiness_icon();
        if (business_icon != null) {
            stmt.bindString(3, business_icon);
        }
 
        String module_img = entity.getModule_img();
        if (module_img != null) {
            stmt.bindString(4, module_img);
        }
 
        Integer layout_type = entity.getLayout_type();
        if (layout_type != null) {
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
        // Reads the key at offset + 0, returning null for a NULL cell instead of calling getString
        // on it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModelNavBusiness readEntity(Cursor cursor, int offset) {
        // Builds a new entity from six consecutive columns starting at offset: offset 0 reads
        // columns 0 to 5, offset 6 reads columns 6 to 11, with each NULL becoming null.
        ModelNavBusiness entity = new ModelNavBusiness(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // business_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // business_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // business_icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // module_img
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // layout_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // order_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelNavBusiness entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same order as the
        // constructor call above.
        entity.setBusiness_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBusiness_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBusiness_icon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModule_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLayout_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrder_num(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ModelNavBusiness entity, long rowId) {
        // rowId is unused because the key is the text business_id; the entity's own id is returned
        // unchanged.
        return entity.getBusiness_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ModelNavBusiness entity) {
        // A null entity yields a null key, as does an entity whose business_id was never set.
        if(entity != null) {
            return entity.getBusiness_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that these entities may be modified and written back; it never returns
        // false.
        return true;
    }
}
