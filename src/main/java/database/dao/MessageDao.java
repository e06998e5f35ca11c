/*
 * Maps Message objects to the MESSAGE table, keyed by the text msg_record_id instead of a database
 * row id. AbstractDao writes rows through bindValues and turns cursor rows back into Message
 * objects through readKey and the two readEntity methods, all following one seven-column order
 * fixed by the Properties ordinals and the CREATE TABLE list. Because the key comes from the
 * entity rather than the database, the caller must set msg_record_id before inserting.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MessageDao extends AbstractDao<Message, String> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Msg_record_id = new Property(0, String.class, "msg_record_id", true, "MSG_RECORD_ID");
        public final static Property Msg_title = new Property(1, String.class, "msg_title", false, "MSG_TITLE");
        public final static Property Msg_icon = new Property(2, String.class, "msg_icon", false, "MSG_ICON");
        public final static Property Msg_content = new Property(3, String.class, "msg_content", false, "MSG_CONTENT");
        public final static Property Jump_url = new Property(4, String.class, "jump_url", false, "JUMP_URL");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Msg_time = new Property(6, String.class, "msg_time", false, "MSG_TIME");
    };


    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL makes SQLite refuse a second row with the same record id and a
        // row with none; a text key is not a row-id alias, so the database never generates it.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" +
                "'MSG_RECORD_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: msg_record_id
                "'MSG_TITLE' TEXT," + // 1: msg_title
                "'MSG_ICON' TEXT," + // 2: msg_icon
                "'MSG_CONTENT' TEXT," + // 3: msg_content
                "'JUMP_URL' TEXT," + // 4: jump_url
                "'STATUS' INTEGER," + // 5: status
                "'MSG_TIME' TEXT);"); // 6: msg_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Clearing first keeps a null field on this reused statement from inheriting the value
        // bound for the previous entity.
        stmt.clearBindings();
        // The key is bound without a null check: Android's bindString throws
        // IllegalArgumentException for a null value, so a Message lacking a record id fails here
        // before any SQL runs.
        stmt.bindString(1, entity.getMsg_record_id());
 
        String msg_title = entity.getMsg_title();
        if (msg_title != null) {
            stmt.bindString(2, msg_title);
        }
 
        String msg_icon = entity.getMsg_icon();
        if (msg_icon != null) {
            stmt.bindString(3, msg_icon);
        }
 
        String msg_content = entity.getMsg_content();
        if (msg_content != null) {
            stmt.bindString(4, msg_content);
        }
 
        String jump_url = entity.getJump_url();
        if (jump_url != null) {
            stmt.bindString(5, jump_url);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // status is an Integer widened to long for its INTEGER column and narrowed back with
            // getInt when read.
            stmt.bindLong(6, status);
        }
 
        String msg_time = entity.getMsg_time();
        if (msg_time != null) {
            stmt.bindString(7, msg_time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull test here, because the NOT NULL constraint keeps the key column filled in
        // every row of this table.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // All columns but the key are tested with isNull, so a NULL status stays null rather than
        // reading as 0.
        Message entity = new Message(
            cursor.getString(offset + 0), // msg_record_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg_icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg_content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jump_url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // msg_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refreshes an existing Message in place from the row at offset, in the same column order
        // as the constructor call above.
        entity.setMsg_record_id(cursor.getString(offset + 0));
        entity.setMsg_title(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg_icon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg_content(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJump_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMsg_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        // rowId is ignored: the key is the record id string the entity already holds, so that
        // string is returned and nothing is written back to the entity.
        return entity.getMsg_record_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Message entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getMsg_record_id();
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
