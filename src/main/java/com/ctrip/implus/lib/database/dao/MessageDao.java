/*
 * Maps MessageEntity objects to rows of the SQLite table "message" for the greenDAO framework, and
 * back. The Properties constants, the CREATE TABLE column list, the bind positions in both
 * bindValues methods and the cursor offsets in both readEntity methods all describe the same 27
 * columns in one fixed order: a column at Property ordinal n is bound at statement position n + 1
 * and read at cursor index offset + n. On insert, greenDAO calls bindValues, runs the statement
 * and passes the new row id to updateKeyAfterInsert; on load it calls readKey and readEntity.
 * Adding, removing or reordering a column means changing all of these places together.
 */
package com.ctrip.implus.lib.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ctrip.implus.lib.database.entity.MessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message".
 */
public class MessageDao extends AbstractDao<MessageEntity, Long> {

    /**
     * Table name for code that builds SQL outside this DAO; createTable and dropTable write the
     * quoted name "message" directly, so renaming the table means changing both.
     */
    public static final String TABLENAME = "message";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds, in order: the 0-based column ordinal, the Java type, the entity
         * property name, whether it is the primary key, and the SQL column name. Id is the only
         * key and maps to the column "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * LocalId and MsgId are the only columns besides the key that createTable declares NOT
         * NULL; bindValues binds them without a null check and readEntity reads them without
         * isNull.
         */
        public final static Property LocalId = new Property(1, String.class, "local_id", false, "LOCAL_ID");
        public final static Property MsgId = new Property(2, String.class, "msg_id", false, "MSG_ID");
        public final static Property ConversationId = new Property(3, String.class, "conversation_id", false, "CONVERSATION_ID");
        public final static Property ConversationType = new Property(4, Integer.class, "conversation_type", false, "CONVERSATION_TYPE");
        public final static Property MsgType = new Property(5, Integer.class, "msg_type", false, "MSG_TYPE");
        public final static Property BizType = new Property(6, String.class, "biz_type", false, "BIZ_TYPE");
        public final static Property MsgFrom = new Property(7, String.class, "msg_from", false, "MSG_FROM");
        public final static Property MsgTo = new Property(8, String.class, "msg_to", false, "MSG_TO");
        /**
         * MsgTime and ReceiptTime are Long and are read with getLong; the other numeric non-key
         * columns are Integer and are read with getInt.
         */
        public final static Property MsgTime = new Property(9, Long.class, "msg_time", false, "MSG_TIME");
        public final static Property Direction = new Property(10, Integer.class, "direction", false, "DIRECTION");
        public final static Property SendStatus = new Property(11, Integer.class, "send_status", false, "SEND_STATUS");
        public final static Property ReadStatus = new Property(12, Integer.class, "read_status", false, "READ_STATUS");
        public final static Property PlayStatus = new Property(13, Integer.class, "play_status", false, "PLAY_STATUS");
        public final static Property ReceiptStatus = new Property(14, Integer.class, "receipt_status", false, "RECEIPT_STATUS");
        public final static Property ReceiptTime = new Property(15, Long.class, "receipt_time", false, "RECEIPT_TIME");
        public final static Property Content = new Property(16, String.class, "content", false, "CONTENT");
        public final static Property ExtraContent = new Property(17, String.class, "extra_content", false, "EXTRA_CONTENT");
        public final static Property ThreadId = new Property(18, String.class, "thread_id", false, "THREAD_ID");
        public final static Property IsDelete = new Property(19, Integer.class, "is_delete", false, "IS_DELETE");
        public final static Property Description = new Property(20, String.class, "description", false, "DESCRIPTION");
        public final static Property ExtraInt1 = new Property(21, Integer.class, "extra_int_1", false, "EXTRA_INT_1");
        public final static Property ExtraInt2 = new Property(22, Integer.class, "extra_int_2", false, "EXTRA_INT_2");
        public final static Property ExtraInt3 = new Property(23, Integer.class, "extra_int_3", false, "EXTRA_INT_3");
        public final static Property ExtraStr1 = new Property(24, String.class, "extra_str_1", false, "EXTRA_STR_1");
        public final static Property ExtraStr2 = new Property(25, String.class, "extra_str_2", false, "EXTRA_STR_2");
        public final static Property ExtraStr3 = new Property(26, String.class, "extra_str_3", false, "EXTRA_STR_3");
    }


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also ties the DAO to a DaoSession, which greenDAO passes on to AbstractDao.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "message" (", so
        // running it on a database that already has the table does nothing; with false it fails if
        // the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals. "_id" is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite picks the key when the insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_ID\" TEXT NOT NULL ," + // 1: local_id
                "\"MSG_ID\" TEXT NOT NULL ," + // 2: msg_id
                "\"CONVERSATION_ID\" TEXT," + // 3: conversation_id
                "\"CONVERSATION_TYPE\" INTEGER," + // 4: conversation_type
                "\"MSG_TYPE\" INTEGER," + // 5: msg_type
                "\"BIZ_TYPE\" TEXT," + // 6: biz_type
                "\"MSG_FROM\" TEXT," + // 7: msg_from
                "\"MSG_TO\" TEXT," + // 8: msg_to
                "\"MSG_TIME\" INTEGER," + // 9: msg_time
                "\"DIRECTION\" INTEGER," + // 10: direction
                "\"SEND_STATUS\" INTEGER," + // 11: send_status
                "\"READ_STATUS\" INTEGER," + // 12: read_status
                "\"PLAY_STATUS\" INTEGER," + // 13: play_status
                "\"RECEIPT_STATUS\" INTEGER," + // 14: receipt_status
                "\"RECEIPT_TIME\" INTEGER," + // 15: receipt_time
                "\"CONTENT\" TEXT," + // 16: content
                "\"EXTRA_CONTENT\" TEXT," + // 17: extra_content
                "\"THREAD_ID\" TEXT," + // 18: thread_id
                "\"IS_DELETE\" INTEGER," + // 19: is_delete
                "\"DESCRIPTION\" TEXT," + // 20: description
                "\"EXTRA_INT_1\" INTEGER," + // 21: extra_int_1
                "\"EXTRA_INT_2\" INTEGER," + // 22: extra_int_2
                "\"EXTRA_INT_3\" INTEGER," + // 23: extra_int_3
                "\"EXTRA_STR_1\" TEXT," + // 24: extra_str_1
                "\"EXTRA_STR_2\" TEXT," + // 25: extra_str_2
                "\"EXTRA_STR_3\" TEXT);"); // 26: extra_str_3
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this gives DROP TABLE IF EXISTS "message", which does nothing on a
        // missing table; with false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        // A compiled statement keeps the values bound for the previous entity. Clearing them first
        // makes every column skipped below by a null check go in as SQL NULL instead of the last
        // entity's value.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, so the AUTOINCREMENT key assigns a new row id. A
        // non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // local_id and msg_id must be non-null before insert or update: they are bound with no
        // null check and their columns are NOT NULL.
        stmt.bindString(2, entity.getLocal_id());
        stmt.bindString(3, entity.getMsg_id());

        // Every remaining column follows one rule: read the getter once, bind only when non-null,
        // and let the cleared binding stand for NULL otherwise.
        String conversation_id = entity.getConversation_id();
        if (conversation_id != null) {
            stmt.bindString(4, conversation_id);
        }

        Integer conversation_type = entity.getConversation_type();
        if (conversation_type != null) {
            // Integer values go through bindLong, which widens them to long; SQLite stores them as
            // INTEGER either way.
            stmt.bindLong(5, conversation_type);
        }

        Integer msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindLong(6, msg_type);
        }

        String biz_type = entity.getBiz_type();
        if (biz_type != null) {
            stmt.bindString(7, biz_type);
        }

        String msg_from = entity.getMsg_from();
        if (msg_from != null) {
            stmt.bindString(8, msg_from);
        }

        String msg_to = entity.getMsg_to();
        if (msg_to != null) {
            stmt.bindString(9, msg_to);
        }

        Long msg_time = entity.getMsg_time();
        // msg_time is a Long and is bound as is, with no narrowing.
        if (msg_time != null) {
            stmt.bindLong(10, msg_time);
        }

        Integer direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(11, direction);
        }

        Integer send_status = entity.getSend_status();
        if (send_status != null) {
            stmt.bindLong(12, send_status);
        }

        Integer read_status = entity.getRead_status();
        if (read_status != null) {
            stmt.bindLong(13, read_status);
        }

        Integer play_status = entity.getPlay_status();
        if (play_status != null) {
            stmt.bindLong(14, play_status);
        }

        Integer receipt_status = entity.getReceipt_status();
        if (receipt_status != null) {
            stmt.bindLong(15, receipt_status);
        }

        Long receipt_time = entity.getReceipt_time();
        if (receipt_time != null) {
            stmt.bindLong(16, receipt_time);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }

        String extra_content = entity.getExtra_content();
        if (extra_content != null) {
            stmt.bindString(18, extra_content);
        }

        String thread_id = entity.getThread_id();
        if (thread_id != null) {
            stmt.bindString(19, thread_id);
        }

        Integer is_delete = entity.getIs_delete();
        if (is_delete != null) {
            stmt.bindLong(20, is_delete);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(21, description);
        }

        Integer extra_int_1 = entity.getExtra_int_1();
        if (extra_int_1 != null) {
            stmt.bindLong(22, extra_int_1);
        }

        Integer extra_int_2 = entity.getExtra_int_2();
        if (extra_int_2 != null) {
            stmt.bindLong(23, extra_int_2);
        }

        Integer extra_int_3 = entity.getExtra_int_3();
        if (extra_int_3 != null) {
            stmt.bindLong(24, extra_int_3);
        }

        String extra_str_1 = entity.getExtra_str_1();
        if (extra_str_1 != null) {
            stmt.bindString(25, extra_str_1);
        }

        String extra_str_2 = entity.getExtra_str_2();
        if (extra_str_2 != null) {
            stmt.bindString(26, extra_str_2);
        }

        String extra_str_3 = entity.getExtra_str_3();
        if (extra_str_3 != null) {
            // Last position is 27, for ordinal 26 (extra_str_3), which matches 27 columns in the
            // table.
            stmt.bindString(27, extra_str_3);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, written against the platform
     * SQLiteStatement. greenDAO may call either one, so a change to one method must be made in the
     * other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Clears the bindings for the same reason as the other overload: stale values from a
        // reused statement would fill columns that are null in this entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Non-null precondition as above. The platform SQLiteStatement.bindString throws
        // IllegalArgumentException when given null.
        stmt.bindString(2, entity.getLocal_id());
        stmt.bindString(3, entity.getMsg_id());

        String conversation_id = entity.getConversation_id();
        if (conversation_id != null) {
            stmt.bindString(4, conversation_id);
        }

        Integer conversation_type = entity.getConversation_type();
        if (conversation_type != null) {
            stmt.bindLong(5, conversation_type);
        }

        Integer msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindLong(6, msg_type);
        }

        String biz_type = entity.getBiz_type();
        if (biz_type != null) {
            stmt.bindString(7, biz_type);
        }

        String msg_from = entity.getMsg_from();
        if (msg_from != null) {
            stmt.bindString(8, msg_from);
        }

        String msg_to = entity.getMsg_to();
        if (msg_to != null) {
            stmt.bindString(9, msg_to);
        }

        Long msg_time = entity.getMsg_time();
        if (msg_time != null) {
            stmt.bindLong(10, msg_time);
        }

        Integer direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(11, direction);
        }

        Integer send_status = entity.getSend_status();
        if (send_status != null) {
            stmt.bindLong(12, send_status);
        }

        Integer read_status = entity.getRead_status();
        if (read_status != null) {
            stmt.bindLong(13, read_status);
        }

        Integer play_status = entity.getPlay_status();
        if (play_status != null) {
            stmt.bindLong(14, play_status);
        }

        Integer receipt_status = entity.getReceipt_status();
        if (receipt_status != null) {
            stmt.bindLong(15, receipt_status);
        }

        Long receipt_time = entity.getReceipt_time();
        if (receipt_time != null) {
            stmt.bindLong(16, receipt_time);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }

        String extra_content = entity.getExtra_content();
        if (extra_content != null) {
            stmt.bindString(18, extra_content);
        }

        String thread_id = entity.getThread_id();
        if (thread_id != null) {
            stmt.bindString(19, thread_id);
        }

        Integer is_delete = entity.getIs_delete();
        if (is_delete != null) {
            stmt.bindLong(20, is_delete);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(21, description);
        }

        Integer extra_int_1 = entity.getExtra_int_1();
        if (extra_int_1 != null) {
            stmt.bindLong(22, extra_int_1);
        }

        Integer extra_int_2 = entity.getExtra_int_2();
        if (extra_int_2 != null) {
            stmt.bindLong(23, extra_int_2);
        }

        Integer extra_int_3 = entity.getExtra_int_3();
        if (extra_int_3 != null) {
            stmt.bindLong(24, extra_int_3);
        }

        String extra_str_1 = entity.getExtra_str_1();
        if (extra_str_1 != null) {
            stmt.bindString(25, extra_str_1);
        }

        String extra_str_2 = entity.getExtra_str_2();
        if (extra_str_2 != null) {
            stmt.bindString(26, extra_str_2);
        }

        String extra_str_3 = entity.getExtra_str_3();
        if (extra_str_3 != null) {
            stmt.bindString(27, extra_str_3);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's slice of the cursor. It
     * returns null when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is nonzero when the cursor
        // also holds columns of other tables, so every index is taken relative to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 27 columns in ordinal order to the MessageEntity
        // constructor. For offset 5, local_id is read from cursor index 6 and extra_str_3 from
        // index 31.
        MessageEntity entity = new MessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // local_id
                cursor.getString(offset + 2), // msg_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // conversation_id
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // conversation_type
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // msg_type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // biz_type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msg_from
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msg_to
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // msg_time
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // direction
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // send_status
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // read_status
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // play_status
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // receipt_status
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // receipt_time
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // content
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extra_content
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thread_id
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // is_delete
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // description
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // extra_int_1
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // extra_int_2
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // extra_int_3
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extra_str_1
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extra_str_2
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // extra_str_3
        );
        // The caller owns the returned object. Nothing in this method stores it.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Refreshes an existing entity in place from the cursor, setting every field, the id
        // included. It uses the same offsets and null rules as the constructing readEntity, so
        // fields that are NULL in the row become null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocal_id(cursor.getString(offset + 1));
        entity.setMsg_id(cursor.getString(offset + 2));
        entity.setConversation_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConversation_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMsg_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBiz_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg_from(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsg_to(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsg_time(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDirection(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSend_status(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRead_status(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPlay_status(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setReceipt_status(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setReceipt_time(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtra_content(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setThread_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIs_delete(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDescription(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtra_int_1(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setExtra_int_2(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setExtra_int_3(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setExtra_str_1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtra_str_2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtra_str_3(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Runs after an insert with the row id SQLite returned. For example, inserting an entity
        // with a null id that SQLite stores as row 42 sets the id to 42, so a later update or
        // delete finds that row.
        entity.setId(rowId);
        // The same row id is returned as the key, boxed to Long.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MessageEntity entity) {
        // An entity counts as already having a key exactly when its id is non-null. greenDAO's
        // AbstractDao relies on this check, for example when deciding whether to insert or update.
        return entity.getId() != null;
    }

    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity yields a null key instead of throwing, and so does an entity whose id has
        // not been assigned yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the update operations and refresh on this DAO. greenDAO then
        // writes changes through the bindValues methods and reloads entities through the in-place
        // readEntity.
        return true;
    }

}
