/*
 * Maps ModelNavTop objects to and from rows of a four-column SQLite table through greenDAO's
 * AbstractDao, keyed by the text nav_id. createTable and dropTable manage the schema. bindValues
 * writes an entity into an insert or update statement, while readKey and the readEntity methods
 * rebuild a key or an entity from a cursor row. All of them depend on one column order (nav_id,
 * nav_name, layout_type, order_num), which is also the ordinal order in Properties.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.ModelNavTop;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MODEL_NAV_TOP".
*/
public class ModelNavTopDao extends AbstractDao<ModelNavTop, String> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "MODEL_NAV_TOP";

    /**
     * Properties of entity ModelNavTop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks the primary key. Ordinal 0 means column offset 0 in
         * cursors and bind index 1 in statements.
         */
        public final static Property Nav_id = new Property(0, String.class, "nav_id", true, "NAV_ID");
        public final static Property Nav_name = new Property(1, String.class, "nav_name", false, "NAV_NAME");
        public final static Property Layout_type = new Property(2, Integer.class, "layout_type", false, "LAYOUT_TYPE");
        public final static Property Order_num = new Property(3, Integer.class, "order_num", false, "ORDER_NUM");
    }


    /**
     * Both constructors only pass configuration to AbstractDao; the session variant also gives the
     * base class its owning DaoSession.
     */
    public ModelNavTopDao(DaoConfig config) {
        super(config);
    }
    
    public ModelNavTopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, "IF NOT EXISTS " is spliced in, so calling this on an existing
        // table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the cursor offsets read below. Adding or reordering a
        // column means changing Properties, bindValues and both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "'MODEL_NAV_TOP' (" + //
                "'NAV_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: nav_id
                "'NAV_NAME' TEXT," + // 1: nav_name
                "'LAYOUT_TYPE' INTEGER," + // 2: layout_type
                "'ORDER_NUM' INTEGER);"); // 3: order_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping an absent table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MODEL_NAV_TOP'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelNavTop entity) {
        // Statements are reused, and a null field is skipped rather than bound. Without this
        // clear, a skipped slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indices are one-based, so property ordinal n binds at n + 1. A null nav_id leaves
        // index 1 NULL, which the NOT NULL primary key rejects on insert.
        String nav_id = entity.getNav_id();
        if (nav_id != null) {
            stmt.bindString(1, nav_id);
        }
 
        String nav_name = entity.getNav_name();
        if (nav_name != null) {
            stmt.bindString(2, nav_name);
        }
 
        Integer layout_type = entity.getLayout_type();
        if (layout_type != null) {
            // The Integer unboxes to long for bindLong. A null layout_type is stored as SQL NULL,
            // not 0.
            stmt.bindLong(3, layout_type);
        }
 
        Integer order_num = entity.getOrder_num();
        if (order_num != null) {
            stmt.bindLong(4, order_num);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. For example, offset 4 reads the
        // key from column 4 when columns 0 to 3 belong to another table in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModelNavTop readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as Java null, whereas getInt alone would return 0. The
        // argument order must match ModelNavTop's constructor.
        ModelNavTop entity = new ModelNavTop( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nav_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nav_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // layout_type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // order_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelNavTop entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing variant.
        entity.setNav_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNav_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLayout_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setOrder_num(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ModelNavTop entity, long rowId) {
        // The rowId that SQLite assigned is ignored, because the key is the text nav_id the entity
        // already carries.
        return entity.getNav_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ModelNavTop entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getNav_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table through the DAO.
        return true;
    }
    
}
