/*
 * Maps ResourceTemp objects to and from rows of the RESOURCE_TEMP SQLite table for greenDAO's
 * AbstractDao, keyed by the text column RES_ID. The static createTable and dropTable build and
 * remove the schema, and Properties names each column by ordinal. The overridden hooks convert
 * between entity and row: bindValues fills the 1-based parameters of a write statement, while
 * readKey and both readEntity methods read 0-based cursor columns shifted by an offset. All of
 * them share one column order, 0 through 34, so adding, removing or moving a column means changing
 * the SQL, Properties, bindValues, both readEntity methods and the ResourceTemp constructor
 * together.
 */
package database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import database.entity.ResourceTemp;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RESOURCE_TEMP".
*/
public class ResourceTempDao extends AbstractDao<ResourceTemp, String> {

    /**
     * The same table name is also written as a literal inside createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "RESOURCE_TEMP";

    /**
     * Properties of entity ResourceTemp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the cursor column index and is one less than the bind index, so
         * Res_id reads column 0 and binds at 1. Res_id is the only entry flagged as primary key,
         * matching RES_ID TEXT PRIMARY KEY in createTable.
         */
        public final static Property Res_id = new Property(0, String.class, "res_id", true, "RES_ID");
        /**
         * Non-key properties pass false for the key flag. The property name matches the entity
         * field, and the upper-case column name is what the SQL in this class uses.
         */
        public final static Property Res_name = new Property(1, String.class, "res_name", false, "RES_NAME");
        public final static Property Res_title = new Property(2, String.class, "res_title", false, "RES_TITLE");
        public final static Property Res_desc = new Property(3, String.class, "res_desc", false, "RES_DESC");
        public final static Property Catagory_name = new Property(4, String.class, "catagory_name", false, "CATAGORY_NAME");
        public final static Property Video_duration = new Property(5, String.class, "video_duration", false, "VIDEO_DURATION");
        public final static Property Res_version = new Property(6, String.class, "res_version", false, "RES_VERSION");
        public final static Property Package_name = new Property(7, String.class, "package_name", false, "PACKAGE_NAME");
        public final static Property Res_icon = new Property(8, String.class, "res_icon", false, "RES_ICON");
        public final static Property Background_img = new Property(9, String.class, "background_img", false, "BACKGROUND_IMG");
        public final static Property List_img = new Property(10, String.class, "list_img", false, "LIST_IMG");
        public final static Property Share_img = new Property(11, String.class, "share_img", false, "SHARE_IMG");
        public final static Property Link_url = new Property(12, String.class, "link_url", false, "LINK_URL");
        public final static Property Display_img1 = new Property(13, String.class, "display_img1", false, "DISPLAY_IMG1");
        public final static Property Display_img2 = new Property(14, String.class, "display_img2", false, "DISPLAY_IMG2");
        public final static Property Display_img3 = new Property(15, String.class, "display_img3", false, "DISPLAY_IMG3");
        public final static Property Res_url = new Property(16, String.class, "res_url", false, "RES_URL");
        public final static Property Res_type = new Property(17, Integer.class, "res_type", false, "RES_TYPE");
        public final static Property Is_micro = new Property(18, Integer.class, "is_micro", false, "IS_MICRO");
        public final static Property Download_score = new Property(19, Integer.class, "download_score", false, "DOWNLOAD_SCORE");
        public final static Property Install_score = new Property(20, Integer.class, "install_score", false, "INSTALL_SCORE");
        public final static Property Share_score = new Property(21, Integer.class, "share_score", false, "SHARE_SCORE");
        public final static Property Play_consume_score = new Property(22, Integer.class, "play_consume_score", false, "PLAY_CONSUME_SCORE");
        public final static Property Play_num = new Property(23, Integer.class, "play_num", false, "PLAY_NUM");
        public final static Property Collect_num = new Property(24, Integer.class, "collect_num", false, "COLLECT_NUM");
        public final static Property Download_num = new Property(25, Integer.class, "download_num", false, "DOWNLOAD_NUM");
        public final static Property Share_num = new Property(26, Integer.class, "share_num", false, "SHARE_NUM");
        public final static Property Active_score = new Property(27, Integer.class, "active_score", false, "ACTIVE_SCORE");
        /**
         * Res_size is the only Long property and is read with getLong and bound with bindLong.
         * Every other numeric property is Integer and is read with getInt.
         */
        public final static Property Res_size = new Property(28, Long.class, "res_size", false, "RES_SIZE");
        public final static Property Is_collect = new Property(29, Integer.class, "is_collect", false, "IS_COLLECT");
        public final static Property Share_status = new Property(30, Integer.class, "share_status", false, "SHARE_STATUS");
        public final static Property Share_msg = new Property(31, String.class, "share_msg", false, "SHARE_MSG");
        public final static Property Active_msg = new Property(32, String.class, "active_msg", false, "ACTIVE_MSG");
        public final static Property Install_msg = new Property(33, String.class, "install_msg", false, "INSTALL_MSG");
        public final static Property Download_msg = new Property(34, String.class, "download_msg", false, "DOWNLOAD_MSG");
    }


    /**
     * The single-argument constructor builds the DAO from its config alone; the two-argument one
     * also passes the DaoSession to AbstractDao.
     */
    public ResourceTempDao(DaoConfig config) {
        super(config);
    }
    
    public ResourceTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'RESOURCE_TEMP'
        // (", so running it against an existing table does nothing; with false, SQLite raises an
        // error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RES_ID is declared NOT NULL and PRIMARY KEY, so every row needs a distinct non-null id.
        // All other columns accept NULL, which the readEntity methods turn back into null fields.
        db.execSQL("CREATE TABLE " + constraint + "'RESOURCE_TEMP' (" + //
                "'RES_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: res_id
                "'RES_NAME' TEXT," + // 1: res_name
                "'RES_TITLE' TEXT," + // 2: res_title
                "'RES_DESC' TEXT," + // 3: res_desc
                "'CATAGORY_NAME' TEXT," + // 4: catagory_name
                "'VIDEO_DURATION' TEXT," + // 5: video_duration
                "'RES_VERSION' TEXT," + // 6: res_version
                "'PACKAGE_NAME' TEXT," + // 7: package_name
                "'RES_ICON' TEXT," + // 8: res_icon
                "'BACKGROUND_IMG' TEXT," + // 9: background_img
                "'LIST_IMG' TEXT," + // 10: list_img
                "'SHARE_IMG' TEXT," + // 11: share_img
                "'LINK_URL' TEXT," + // 12: link_url
                "'DISPLAY_IMG1' TEXT," + // 13: display_img1
                "'DISPLAY_IMG2' TEXT," + // 14: display_img2
                "'DISPLAY_IMG3' TEXT," + // 15: display_img3
                "'RES_URL' TEXT," + // 16: res_url
                "'RES_TYPE' INTEGER," + // 17: res_type
                "'IS_MICRO' INTEGER," + // 18: is_micro
                "'DOWNLOAD_SCORE' INTEGER," + // 19: download_score
                "'INSTALL_SCORE' INTEGER," + // 20: install_score
                "'SHARE_SCORE' INTEGER," + // 21: share_score
                "'PLAY_CONSUME_SCORE' INTEGER," + // 22: play_consume_score
                "'PLAY_NUM' INTEGER," + // 23: play_num
                "'COLLECT_NUM' INTEGER," + // 24: collect_num
                "'DOWNLOAD_NUM' INTEGER," + // 25: download_num
                "'SHARE_NUM' INTEGER," + // 26: share_num
                "'ACTIVE_SCORE' INTEGER," + // 27: active_score
                "'RES_SIZE' INTEGER," + // 28: res_size
                "'IS_COLLECT' INTEGER," + // 29: is_collect
                "'SHARE_STATUS' INTEGER," + // 30: share_status
                "'SHARE_MSG' TEXT," + // 31: share_msg
                "'ACTIVE_MSG' TEXT," + // 32: active_msg
                "'INSTALL_MSG' TEXT," + // 33: install_msg
                "'DOWNLOAD_MSG' TEXT);"); // 34: download_msg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, SQLite raises an
        // error. Either way, every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESOURCE_TEMP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResourceTemp entity) {
        // The statement can be reused for several writes, and null fields below are skipped rather
        // than bound. Clearing first resets every parameter to NULL, so a skipped field writes
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one more than the Property ordinal: res_id has ordinal 0 and
        // binds at 1. If res_id is null, nothing is bound and the parameter stays NULL. The NOT
        // NULL primary key then makes SQLite reject the insert, so the id must be set before
        // saving.
        String res_id = entity.getRes_id();
        if (res_id != null) {
            stmt.bindString(1, res_id);
        }
 
        // Every remaining field follows the same rule. A null value leaves its parameter NULL
        // after clearBindings, and a non-null value is bound at its ordinal plus one.
        String res_name = entity.getRes_name();
        if (res_name != null) {
            stmt.bindString(2, res_name);
        }
 
        String res_title = entity.getRes_title();
        if (res_title != null) {
            stmt.bindString(3, res_title);
        }
 
        String res_desc = entity.getRes_desc();
        if (res_desc != null) {
            stmt.bindString(4, res_desc);
        }
 
        String catagory_name = entity.getCatagory_name();
        if (catagory_name != null) {
            stmt.bindString(5, catagory_name);
        }
 
        String video_duration = entity.getVideo_duration();
        if (video_duration != null) {
            stmt.bindString(6, video_duration);
        }
 
        String res_version = entity.getRes_version();
        if (res_version != null) {
            stmt.bindString(7, res_version);
        }
 
        String package_name = entity.getPackage_name();
        if (package_name != null) {
            stmt.bindString(8, package_name);
        }
 
        String res_icon = entity.getRes_icon();
        if (res_icon != null) {
            stmt.bindString(9, res_icon);
        }
 
        String background_img = entity.getBackground_img();
        if (background_img != null) {
            stmt.bindString(10, background_img);
        }
 
        String list_img = entity.getList_img();
        if (list_img != null) {
            stmt.bindString(11, list_img);
        }
 
        String share_img = entity.getShare_img();
        if (share_img != null) {
            stmt.bindString(12, share_img);
        }
 
        String link_url = entity.getLink_url();
        if (link_url != null) {
            stmt.bindString(13, link_url);
        }
 
        String display_img1 = entity.getDisplay_img1();
        if (display_img1 != null) {
            stmt.bindString(14, display_img1);
        }
 
        String display_img2 = entity.getDisplay_img2();
        if (display_img2 != null) {
            stmt.bindString(15, display_img2);
        }
 
        String display_img3 = entity.getDisplay_img3();
        if (display_img3 != null) {
            stmt.bindString(16, display_img3);
        }
 
        String res_url = entity.getRes_url();
        if (res_url != null) {
            stmt.bindString(17, res_url);
        }
 
        // Integer values are unboxed and widened to long for bindLong. For example, res_type 3
        // binds as 3L at index 18, which is ordinal 17 plus one.
        Integer res_type = entity.getRes_type();
        if (res_type != null) {
            stmt.bindLong(18, res_type);
        }
 
        Integer is_micro = entity.getIs_micro();
        if (is_micro != null) {
            stmt.bindLong(19, is_micro);
        }
 
        Integer download_score = entity.getDownload_score();
        if (download_score != null) {
            stmt.bindLong(20, download_score);
        }
 
        Integer install_score = entity.getInstall_score();
        if (install_score != null) {
            stmt.bindLong(21, install_score);
        }
 
        Integer share_score = entity.getShare_score();
        if (share_score != null) {
            stmt.bindLong(22, share_score);
        }
 
        Integer play_consume_score = entity.getPlay_consume_score();
        if (play_consume_score != null) {
            stmt.bindLong(23, play_consume_score);
        }
 
        Integer play_num = entity.getPlay_num();
        if (play_num != null) {
            stmt.bindLong(24, play_num);
        }
 
        Integer collect_num = entity.getCollect_num();
        if (collect_num != null) {
            stmt.bindLong(25, collect_num);
        }
 
        Integer download_num = entity.getDownload_num();
        if (download_num != null) {
            stmt.bindLong(26, download_num);
        }
 
        Integer share_num = entity.getShare_num();
        if (share_num != null) {
            stmt.bindLong(27, share_num);
        }
 
        Integer active_score = entity.getActive_score();
        if (active_score != null) {
            stmt.bindLong(28, active_score);
        }
 
        // res_size is already a Long, so it binds without widening at index 29, which is ordinal
        // 28 plus one.
        Long res_size = entity.getRes_size();
        if (res_size != null) {
            stmt.bindLong(29, res_size);
        }
 
        Integer is_collect = entity.getIs_collect();
        if (is_collect != null) {
            stmt.bindLong(30, is_collect);
        }
 
        Integer share_status = entity.getShare_status();
        if (share_status != null) {
            stmt.bindLong(31, share_status);
        }
 
        // From share_msg on, the columns are TEXT again and are bound with bindString at indices
        // 32 through 35.
        String share_msg = entity.getShare_msg();
        if (share_msg != null) {
            stmt.bindString(32, share_msg);
        }
 
        String active_msg = entity.getActive_msg();
        if (active_msg != null) {
            stmt.bindString(33, active_msg);
        }
 
        String install_msg = entity.getInstall_msg();
        if (install_msg != null) {
            stmt.bindString(34, install_msg);
        }
 
        String download_msg = entity.getDownload_msg();
        if (download_msg != null) {
            // download_msg, ordinal 34, is the last parameter at index 35. The statement must
            // therefore have at least 35 placeholders for these indices to be valid.
            stmt.bindString(35, download_msg);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column is read, at offset plus 0. A NULL there yields null, which cannot
        // occur for rows stored under the NOT NULL constraint.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResourceTemp readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 35 columns to the ResourceTemp constructor in ordinal
        // order. Each column is checked with isNull first, because getInt or getLong can return 0
        // for NULL and would turn a missing value into a real zero. For example, with offset 5,
        // res_type is read from cursor column 22.
        ResourceTemp entity = new ResourceTemp( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // res_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // res_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // res_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // res_desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // catagory_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // video_duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // res_version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // package_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // res_icon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // background_img
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // list_img
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // share_img
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // link_url
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // display_img1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // display_img2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // display_img3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // res_url
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // res_type
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // is_micro
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // download_score
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // install_score
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // share_score
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // play_consume_score
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // play_num
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // collect_num
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // download_num
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // share_num
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // active_score
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // res_size
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // is_collect
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // share_status
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // share_msg
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // active_msg
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // install_msg
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // download_msg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourceTemp entity, int offset) {
        // Overwrites every field of an existing instance instead of creating one. A NULL column
        // therefore sets its field to null rather than keeping the field's earlier value.
        entity.setRes_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRes_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRes_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRes_desc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatagory_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideo_duration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRes_version(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackage_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRes_icon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBackground_img(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setList_img(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShare_img(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLink_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDisplay_img1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDisplay_img2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDisplay_img3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRes_url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Integer columns are read with getInt and boxed back to Integer. The isNull check keeps a
        // NULL as null rather than 0.
        entity.setRes_type(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIs_micro(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDownload_score(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setInstall_score(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setShare_score(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setPlay_consume_score(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setPlay_num(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCollect_num(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setDownload_num(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setShare_num(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setActive_score(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        // res_size is read with getLong, unlike the Integer columns, so the field receives the
        // full 64-bit stored value.
        entity.setRes_size(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setIs_collect(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setShare_status(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setShare_msg(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setActive_msg(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setInstall_msg(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // download_msg sits at offset plus 34, so the cursor must hold at least offset plus 35
        // columns or the read throws.
        entity.setDownload_msg(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ResourceTemp entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite rowId from the insert is ignored.
        // The entity's own res_id is returned as its key.
        return entity.getRes_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ResourceTemp entity) {
        // A null entity yields a null key instead of a NullPointerException. A non-null entity
        // whose res_id is unset also yields null.
        if(entity != null) {
            return entity.getRes_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true unconditionally, so AbstractDao treats ResourceTemp instances as updatable
        // entities.
        return true;
    }
    
}
