/*
 * Maps User objects to and from rows of the USER SQLite table for greenDAO's AbstractDao, keyed by
 * the text column USER_ID. createTable and dropTable manage the schema, and Properties names the
 * 13 columns by ordinal 0 through 12. bindValues binds each field at its ordinal plus one, and
 * readKey and both readEntity methods read each field at offset plus its ordinal. A column change
 * has to be made in the SQL, Properties, bindValues, both readEntity methods and the User
 * constructor together.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * The table name is repeated as a literal in createTable and dropTable, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * User_id is the only property flagged as primary key. Sex is the only Integer property;
         * all others are String.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Device_id = new Property(1, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Head_img = new Property(2, String.class, "head_img", false, "HEAD_IMG");
        public final static Property User_phone = new Property(3, String.class, "user_phone", false, "USER_PHONE");
        public final static Property Nick_name = new Property(4, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Sex = new Property(5, Integer.class, "sex", false, "SEX");
        public final static Property Id_card = new Property(6, String.class, "id_card", false, "ID_CARD");
        public final static Property Home_city_id = new Property(7, String.class, "home_city_id", false, "HOME_CITY_ID");
        public final static Property Location_city_id = new Property(8, String.class, "location_city_id", false, "LOCATION_CITY_ID");
        public final static Property Sc_name = new Property(9, String.class, "sc_name", false, "SC_NAME");
        public final static Property Token = new Property(10, String.class, "token", false, "TOKEN");
        public final static Property Sc_address = new Property(11, String.class, "sc_address", false, "SC_ADDRESS");
        public final static Property Job_name = new Property(12, String.class, "job_name", false, "JOB_NAME");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'USER' (" and
        // does nothing if the table exists. USER_ID is a NOT NULL primary key, and every other
        // column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "'DEVICE_ID' TEXT," + // 1: device_id
                "'HEAD_IMG' TEXT," + // 2: head_img
                "'USER_PHONE' TEXT," + // 3: user_phone
                "'NICK_NAME' TEXT," + // 4: nick_name
                "'SEX' INTEGER," + // 5: sex
                "'ID_CARD' TEXT," + // 6: id_card
                "'HOME_CITY_ID' TEXT," + // 7: home_city_id
                "'LOCATION_CITY_ID' TEXT," + // 8: location_city_id
                "'SC_NAME' TEXT," + // 9: sc_name
                "'TOKEN' TEXT," + // 10: token
                "'SC_ADDRESS' TEXT," + // 11: sc_address
                "'JOB_NAME' TEXT);"); // 12: job_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing. Either way, all
        // stored users are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Null fields are skipped below, so clearing first makes each skipped parameter NULL
        // instead of a value left over from an earlier bind on this statement.
        stmt.clearBindings();
 
        // user_id, ordinal 0, binds at index 1. If it is null, the parameter stays NULL and the
        // NOT NULL primary key makes SQLite reject the insert.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(2, device_id);
        }
 
        String head_img = entity.getHead_img();
        if (head_img != null) {
            stmt.bindString(3, head_img);
        }
 
        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(4, user_phone);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(5, nick_name);
        }
 
        // sex is unboxed and widened to long for bindLong at index 6, which is ordinal 5 plus one.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(6, sex);
        }
 
        String id_card = entity.getId_card();
        if (id_card != null) {
            stmt.bindString(7, id_card);
        }
 
        String home_city_id = entity.getHome_city_id();
        if (home_city_id != null) {
            stmt.bindString(8, home_city_id);
        }
 
        String location_city_id = entity.getLocation_city_id();
        if (location_city_id != null) {
            stmt.bindString(9, location_city_id);
        }
 
        String sc_name = entity.getSc_name();
        if (sc_name != null) {
            stmt.bindString(10, sc_name);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }
 
        String sc_address = entity.getSc_address();
        if (sc_address != null) {
            stmt.bindString(12, sc_address);
        }
 
        // job_name, ordinal 12, is the last parameter at index 13.
        String job_name = entity.getJob_name();
        if (job_name != null) {
            stmt.bindString(13, job_name);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset plus 0. A NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Passes the 13 columns to the User constructor in ordinal order. The isNull check keeps a
        // NULL sex as null rather than 0. For example, with offset 2, sex is read from cursor
        // column 7.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // device_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // head_img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nick_name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // id_card
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // home_city_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // location_city_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sc_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // token
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sc_address
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // job_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given instance. A NULL column replaces the old field value
        // with null.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDevice_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHead_img(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_phone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setId_card(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHome_city_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocation_city_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSc_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSc_address(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJob_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the stored user_id text, so the SQLite rowId from the insert is ignored.
        return entity.getUser_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so AbstractDao treats User instances as updatable entities.
        return true;
    }
    
}
