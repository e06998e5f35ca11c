/*
 * Maps City objects to the CITY table for greenDAO, keyed by the text column city_id. createTable
 * and dropTable build and remove the table. bindValues writes an entity into a prepared statement
 * by column position. The two readEntity methods read a cursor row back, either into a new object
 * or into an existing one. Property ordinals, the column order in createTable, bind indexes
 * (ordinal plus one) and cursor offsets must stay aligned, so changing one column means editing
 * all four places.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.City;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CITY".
*/
public class CityDao extends AbstractDao<City, String> {

    /**
     * Matches the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks city_id as the primary key. Ordinal 0 is its column position, both
         * in the table and in the cursor.
         */
        public final static Property City_id = new Property(0, String.class, "city_id", true, "CITY_ID");
        public final static Property City_name = new Property(1, String.class, "city_name", false, "CITY_NAME");
        public final static Property Parent_id = new Property(2, String.class, "parent_id", false, "PARENT_ID");
        public final static Property Letter = new Property(3, String.class, "letter", false, "LETTER");
        public final static Property Level_type = new Property(4, Integer.class, "level_type", false, "LEVEL_TYPE");
    }


    /**
     * Without a session, the DAO has only its table configuration.
     */
    public CityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Links the DAO to the DaoSession that created it.
     */
    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CITY' (" + //
                "'CITY_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: city_id
                "'CITY_NAME' TEXT," + // 1: city_name
                "'PARENT_ID' TEXT," + // 2: parent_id
                "'LETTER' TEXT," + // 3: letter
                "'LEVEL_TYPE' INTEGER);"); // 4: level_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        // Clearing first matters because null fields are skipped below. Otherwise a reused
        // statement would keep the previous entity's value in that slot; after clearing, an
        // unbound slot is written as NULL.
        stmt.clearBindings();
 
        String city_id = entity.getCity_id();
        if (city_id != null) {
            // If city_id is null the key slot stays unbound, so NULL reaches a NOT NULL column and
            // the insert fails.
            stmt.bindString(1, city_id);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(2, city_name);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(3, parent_id);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(4, letter);
        }
 
        Integer level_type = entity.getLevel_type();
        if (level_type != null) {
            // Slot 5 is LEVEL_TYPE; the Integer widens to long without loss.
            stmt.bindLong(5, level_type);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key is at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public City readEntity(Cursor cursor, int offset) {
        City entity = new City( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // city_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // city_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // letter
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // level_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Every field is written, including null ones, so none of the entity's earlier state
        // survives the read.
        entity.setCity_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCity_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLetter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(City entity, long rowId) {
        // The key is the entity's own city_id; the SQLite row id is ignored because the key is
        // text.
        return entity.getCity_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(City entity) {
        // A null entity has no key and gives null.
        if(entity != null) {
            return entity.getCity_id();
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
