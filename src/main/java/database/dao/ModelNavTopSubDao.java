/*
 * Maps ModelNavTopSub objects to and from a six-column SQLite table through greenDAO's
 * AbstractDao, keyed by the text module_id. The static createTable and dropTable methods manage
 * the schema. bindValues copies an entity into a prepared statement for insert or update, and
 * readKey and both readEntity methods go the other way from a cursor row. Every method uses one
 * column order (module_id, module_name, module_img, module_type, order_num, sub_belong), matching
 * the Properties ordinals and the entity's six-argument constructor.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.ModelNavTopSub;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MODEL_NAV_TOP_SUB".
*/
public class ModelNavTopSubDao extends AbstractDao<ModelNavTopSub, String> {

    /**
     * Same name as the quoted table in the CREATE and DROP statements below; all three must change
     * together.
     */
    public static final String TABLENAME = "MODEL_NAV_TOP_SUB";

    /**
     * Properties of entity ModelNavTopSub.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property passes true as the primary-key flag. Ordinal 0 is cursor offset 0 and
         * statement bind index 1.
         */
        public final static Property Module_id = new Property(0, String.class, "module_id", true, "MODULE_ID");
        public final static Property Module_name = new Property(1, String.class, "module_name", false, "MODULE_NAME");
        public final static Property Module_img = new Property(2, String.class, "module_img", false, "MODULE_IMG");
        public final static Property Module_type = new Property(3, Integer.class, "module_type", false, "MODULE_TYPE");
        public final static Property Order_num = new Property(4, Integer.class, "order_num", false, "ORDER_NUM");
        /**
         * sub_belong is plain text. The CREATE TABLE declares no foreign key or check on it, so
         * any string is accepted.
         */
        public final static Property Sub_belong = new Property(5, String.class, "sub_belong", false, "SUB_BELONG");
    }


    /**
     * Both constructors just forward to AbstractDao. The second one also ties the DAO to a
     * DaoSession.
     */
    public ModelNavTopSubDao(DaoConfig config) {
        super(config);
    }
    
    public ModelNavTopSubDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so it is
        // harmless to run at every start-up.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MODULE_ID is the only NOT NULL column; every other column accepts NULL, which the
        // null-skipping binds below rely on.
        db.execSQL("CREATE TABLE " + constraint + "'MODEL_NAV_TOP_SUB' (" + //
                "'MODULE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: module_id
                "'MODULE_NAME' TEXT," + // 1: module_name
                "'MODULE_IMG' TEXT," + // 2: module_img
                "'MODULE_TYPE' INTEGER," + // 3: module_type
                "'ORDER_NUM' INTEGER," + // 4: order_num
                "'SUB_BELONG' TEXT);"); // 5: sub_belong
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MODEL_NAV_TOP_SUB'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelNavTopSub entity) {
        // Clearing is needed because greenDAO reuses statements. Any field skipped as null would
        // otherwise still carry the previous entity's binding.
        stmt.clearBindings();
 
        // A null module_id leaves bind index 1 as NULL, and the insert then fails on the NOT NULL
        // primary key.
        String module_id = entity.getModule_id();
        if (module_id != null) {
            stmt.bindString(1, module_id);
        }
 
        String module_name = entity.getModule_name();
        if (module_name != null) {
            stmt.bindString(2, module_name);
        }
 
        String module_img = entity.getModule_img();
        if (module_img != null) {
            stmt.bindString(3, module_img);
        }
 
        Integer module_type = entity.getModule_type();
        if (module_type != null) {
            // The Integer is widened to long for bindLong. For example, module_type 3 binds as 3L
            // at index 4, since ordinal 3 plus one gives 4.
            stmt.bindLong(4, module_type);
        }
 
        Integer order_num = entity.getOrder_num();
        if (order_num != null) {
            stmt.bindLong(5, order_num);
        }
 
        String sub_belong = entity.getSub_belong();
        if (sub_belong != null) {
            // Index 6 is the last placeholder. Ordinal 5 plus the one-based shift gives 6.
            stmt.bindString(6, sub_belong);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0. With offset 6, for a row where another entity's six
        // columns come first, module_id is read from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModelNavTopSub readEntity(Cursor cursor, int offset) {
        // The isNull guards preserve NULL as Java null; getInt on a NULL column would give 0
        // instead. The constructor arguments must stay in column order.
        ModelNavTopSub entity = new ModelNavTopSub( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // module_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // module_img
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // module_type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // sub_belong
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelNavTopSub entity, int offset) {
        // Overwrites all six fields of an existing entity, so no field keeps a value from before
        // the call.
        entity.setModule_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModule_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModule_img(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModule_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrder_num(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSub_belong(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ModelNavTopSub entity, long rowId) {
        // The SQLite rowId is unused, because the primary key is the caller-supplied module_id
        // text.
        return entity.getModule_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ModelNavTopSub entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getModule_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the DAO run updates on existing rows of this table.
        return true;
    }
    
}
