/*
 * Maps Advert entities to the ADVERT table through greenDAO's AbstractDao, with six TEXT columns
 * keyed by the string RES_BELONG. The column order is shared by the Properties ordinals, the
 * CREATE TABLE text, the 1-based bind indexes in bindValues and the 0-based cursor offsets in both
 * readEntity methods, so adding or moving a column means changing all four together. Because the
 * key is a text column and not the SQLite rowid, the entity always carries its own key and
 * insertion never assigns one.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.Advert;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT".
*/
public class AdvertDao extends AbstractDao<Advert, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ADVERT";

    /**
     * Properties of entity Advert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column position; Res_belong is the only property flagged as
         * primary key.
         */
        public final static Property Res_belong = new Property(0, String.class, "res_belong", true, "RES_BELONG");
        public final static Property Res_id = new Property(1, String.class, "res_id", false, "RES_ID");
        public final static Property Ad_img = new Property(2, String.class, "ad_img", false, "AD_IMG");
        public final static Property Res_name = new Property(3, String.class, "res_name", false, "RES_NAME");
        public final static Property Link_url = new Property(4, String.class, "link_url", false, "LINK_URL");
        public final static Property Res_desc = new Property(5, String.class, "res_desc", false, "RES_DESC");
    }


    public AdvertDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Example: createTable(db, true) runs "CREATE TABLE IF NOT EXISTS 'ADVERT' (...)".
        // RES_BELONG is NOT NULL, so inserting an Advert whose res_belong is null fails.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT' (" + //
                "'RES_BELONG' TEXT PRIMARY KEY NOT NULL ," + // 0: res_belong
                "'RES_ID' TEXT," + // 1: res_id
                "'AD_IMG' TEXT," + // 2: ad_img
                "'RES_NAME' TEXT," + // 3: res_name
                "'LINK_URL' TEXT," + // 4: link_url
                "'RES_DESC' TEXT);"); // 5: res_desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: dropTable(db, false) runs "DROP TABLE 'ADVERT'", which fails if the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advert entity) {
        // The statement is reused across entities and null fields are left unbound, so clearing
        // first makes them bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String res_belong = entity.getRes_belong();
        if (res_belong != null) {
            // Bind indexes are 1-based, one more than the property ordinal: res_belong ordinal 0
            // binds at 1, res_desc ordinal 5 binds at 6.
            stmt.bindString(1, res_belong);
        }
 
        String res_id = entity.getRes_id();
        if (res_id != null) {
            stmt.bindString(2, res_id);
        }
 
        String ad_img = entity.getAd_img();
        if (ad_img != null) {
            stmt.bindString(3, ad_img);
        }
 
        String res_name = entity.getRes_name();
        if (res_name != null) {
            stmt.bindString(4, res_name);
        }
 
        String link_url = entity.getLink_url();
        if (link_url != null) {
            stmt.bindString(5, link_url);
        }
 
        String res_desc = entity.getRes_desc();
        if (res_desc != null) {
            stmt.bindString(6, res_desc);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, which lets the row sit
        // after other columns; with offset 3 the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Advert readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and SQL NULL is kept as Java null; with
        // offset 2, res_desc comes from column 7.
        Advert entity = new Advert( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // res_belong
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // res_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ad_img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // res_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // link_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // res_desc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advert entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor form above.
        entity.setRes_belong(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRes_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAd_img(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRes_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLink_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRes_desc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Advert entity, long rowId) {
        // rowId is ignored because the key is the res_belong string the entity already holds.
        return entity.getRes_belong();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Advert entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRes_belong();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing Advert instances to be refreshed through the
        // three-argument readEntity.
        return true;
    }
    
}
