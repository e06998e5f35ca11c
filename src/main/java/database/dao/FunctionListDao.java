/*
 * Maps FunctionList entities to the FUNCTION_LIST table through greenDAO's AbstractDao, with seven
 * TEXT columns keyed by the string FUNCTION_ID. The Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes in bindValues and the 0-based cursor offsets in both readEntity
 * methods all describe the same order, so a column change has to be made in each. Because the key
 * is a text column that the entity already holds, insertion never assigns one and the SQLite rowid
 * is not used as the key.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.FunctionList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FUNCTION_LIST".
*/
public class FunctionListDao extends AbstractDao<FunctionList, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FUNCTION_LIST";

    /**
     * Properties of entity FunctionList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 6 in column order; Function_id is the only property flagged as primary
         * key.
         */
        public final static Property Function_id = new Property(0, String.class, "function_id", true, "FUNCTION_ID");
        public final static Property Function_name = new Property(1, String.class, "function_name", false, "FUNCTION_NAME");
        public final static Property Function_info = new Property(2, String.class, "function_info", false, "FUNCTION_INFO");
        public final static Property Function_tag = new Property(3, String.class, "function_tag", false, "FUNCTION_TAG");
        public final static Property Function_icon = new Property(4, String.class, "function_icon", false, "FUNCTION_ICON");
        public final static Property Jump_url = new Property(5, String.class, "jump_url", false, "JUMP_URL");
        public final static Property Fun_belong = new Property(6, String.class, "fun_belong", false, "FUN_BELONG");
    }


    public FunctionListDao(DaoConfig config) {
        super(config);
    }
    
    public FunctionListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Example: createTable(db, false) runs "CREATE TABLE 'FUNCTION_LIST' (...)" and fails if
        // the table exists. FUNCTION_ID is NOT NULL, so an entity with a null function_id cannot
        // be inserted.
        db.execSQL("CREATE TABLE " + constraint + "'FUNCTION_LIST' (" + //
                "'FUNCTION_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: function_id
                "'FUNCTION_NAME' TEXT," + // 1: function_name
                "'FUNCTION_INFO' TEXT," + // 2: function_info
                "'FUNCTION_TAG' TEXT," + // 3: function_tag
                "'FUNCTION_ICON' TEXT," + // 4: function_icon
                "'JUMP_URL' TEXT," + // 5: jump_url
                "'FUN_BELONG' TEXT);"); // 6: fun_belong
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: dropTable(db, true) runs "DROP TABLE IF EXISTS 'FUNCTION_LIST'", which succeeds
        // even with no table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FUNCTION_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FunctionList entity) {
        // The statement is reused between entities and null fields are skipped below, so clearing
        // makes those columns bind as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String function_id = entity.getFunction_id();
        if (function_id != null) {
            // Bind index is the property ordinal plus one: function_id ordinal 0 binds at 1,
            // fun_belong ordinal 6 binds at 7.
            stmt.bindString(1, function_id);
        }
 
        String function_name = entity.getFunction_name();
        if (function_name != null) {
            stmt.bindString(2, function_name);
        }
 
        String function_info = entity.getFunction_info();
        if (function_info != null) {
            stmt.bindString(3, function_info);
        }
 
        String function_tag = entity.getFunction_tag();
        if (function_tag != null) {
            stmt.bindString(4, function_tag);
        }
 
        String function_icon = entity.getFunction_icon();
        if (function_icon != null) {
            stmt.bindString(5, function_icon);
        }
 
        String jump_url = entity.getJump_url();
        if (jump_url != null) {
            stmt.bindString(6, jump_url);
        }
 
        String fun_belong = entity.getFun_belong();
        if (fun_belong != null) {
            stmt.bindString(7, fun_belong);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks the first cursor column of this entity, so the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FunctionList readEntity(Cursor cursor, int offset) {
        // Each value comes from offset plus its ordinal with SQL NULL kept as null; with offset 4,
        // fun_belong is read from column 10.
        FunctionList entity = new FunctionList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // function_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // function_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // function_info
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // function_tag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // function_icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jump_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // fun_belong
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FunctionList entity, int offset) {
        // Refreshes an existing instance field by field using the same column positions as the
        // constructor form.
        entity.setFunction_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFunction_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFunction_info(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFunction_tag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFunction_icon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJump_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFun_belong(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FunctionList entity, long rowId) {
        // rowId is not used because the key is the function_id string the entity already has.
        return entity.getFunction_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FunctionList entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getFunction_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing FunctionList instances to be refreshed through the
        // three-argument readEntity.
        return true;
    }
    
}
