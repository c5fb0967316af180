/*
 * Maps Agent entities to and from the SQLite table agent through greenDAO's AbstractDao, keyed by
 * the nullable Long id stored in the _id column. Properties lists 26 columns with ordinals 0 to
 * 25, and createTable declares them in the same order. bindValues writes an entity's fields into
 * statement parameters at ordinal + 1, and both readEntity methods read them back from a cursor at
 * offset + ordinal. Absent nullable fields stay SQL NULL, booleans travel as 0/1 integers, and
 * only AGENT_ID and AGENT_REF_ID are declared NOT NULL. After an insert the row id is written back
 * into the entity, which is how an unsaved Agent gets its key.
 */
package com.ctrip.implus.lib.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ctrip.implus.lib.database.entity.Agent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "agent".
*/
public class AgentDao extends AbstractDao<Agent, Long> {

    /**
     * createTable and dropTable spell out the literal "agent" rather than using this constant, so
     * a rename has to change all three places together.
     */
    public static final String TABLENAME = "agent";

    /**
     * Properties of entity Agent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity property name, a primary-key
         * flag and a column name. The ordinal is the column's position, so its bind index is
         * ordinal + 1 and its cursor column is offset + ordinal. Id is the only property flagged
         * as primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed with the primitive long, unlike the boxed types elsewhere. This matches its NOT
         * NULL column and the unconditional bind and read below.
         */
        public final static Property Agent_id = new Property(1, long.class, "agent_id", false, "AGENT_ID");
        /**
         * The only String property whose column is NOT NULL, so it is bound and read without a
         * null check.
         */
        public final static Property Agent_ref_id = new Property(2, String.class, "agent_ref_id", false, "AGENT_REF_ID");
        public final static Property Agent_uid = new Property(3, String.class, "agent_uid", false, "AGENT_UID");
        public final static Property Login_name = new Property(4, String.class, "login_name", false, "LOGIN_NAME");
        public final static Property Nick_name = new Property(5, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Skill_groups = new Property(7, String.class, "skill_groups", false, "SKILL_GROUPS");
        /**
         * The boxed Long here and for Service_limit lets the column hold NULL when the entity
         * leaves the value unset.
         */
        public final static Property Bu_id = new Property(8, Long.class, "bu_id", false, "BU_ID");
        public final static Property Service_limit = new Property(9, Long.class, "service_limit", false, "SERVICE_LIMIT");
        /**
         * Boolean properties like this one live in INTEGER columns as 1 or 0, with NULL for an
         * unset value.
         */
        public final static Property Im_user_message_show = new Property(10, Boolean.class, "im_user_message_show", false, "IM_USER_MESSAGE_SHOW");
        public final static Property Im_enter_send_message = new Property(11, Boolean.class, "im_enter_send_message", false, "IM_ENTER_SEND_MESSAGE");
        public final static Property Im_auto_match_knowledge_base = new Property(12, Boolean.class, "im_auto_match_knowledge_base", false, "IM_AUTO_MATCH_KNOWLEDGE_BASE");
        public final static Property C2b_close_transfer_master_biz_types = new Property(13, String.class, "c2b_close_transfer_master_biz_types", false, "C2B_CLOSE_TRANSFER_MASTER_BIZ_TYPES");
        public final static Property O2b_not_allow_close_biz_types = new Property(14, String.class, "o2b_not_allow_close_biz_types", false, "O2B_NOT_ALLOW_CLOSE_BIZ_TYPES");
        public final static Property Disable_setting = new Property(15, Boolean.class, "disable_setting", false, "DISABLE_SETTING");
        public final static Property Biz_type_allow_active_when_close = new Property(16, String.class, "biz_type_allow_active_when_close", false, "BIZ_TYPE_ALLOW_ACTIVE_WHEN_CLOSE");
        public final static Property Show_single_chat_tab = new Property(17, Boolean.class, "show_single_chat_tab", false, "SHOW_SINGLE_CHAT_TAB");
        public final static Property Show_system_notice_tab = new Property(18, Boolean.class, "show_system_notice_tab", false, "SHOW_SYSTEM_NOTICE_TAB");
        public final static Property Disable_comment_biz_type = new Property(19, String.class, "disable_comment_biz_type", false, "DISABLE_COMMENT_BIZ_TYPE");
        public final static Property System_notify_biz_types = new Property(20, String.class, "system_notify_biz_types", false, "SYSTEM_NOTIFY_BIZ_TYPES");
        public final static Property Url_to_card_domains = new Property(21, String.class, "url_to_card_domains", false, "URL_TO_CARD_DOMAINS");
        public final static Property Departments = new Property(22, String.class, "departments", false, "DEPARTMENTS");
        public final static Property Option_config = new Property(23, String.class, "option_config", false, "OPTION_CONFIG");
        /**
         * Extra_int and Extra_str take the last ordinals, 24 and 25. A new column would take
         * ordinal 26 and must be added at the same position in Properties, createTable, both
         * bindValues methods and both readEntity methods.
         */
        public final static Property Extra_int = new Property(24, Integer.class, "extra_int", false, "EXTRA_INT");
        public final static Property Extra_str = new Property(25, String.class, "extra_str", false, "EXTRA_STR");
    }


    /**
     * Builds the DAO from a DaoConfig alone; the constructor below also hands the owning
     * DaoSession to the base class.
     */
    public AgentDao(DaoConfig config) {
        super(config);
    }
    
    public AgentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "agent" (, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order, 0 to 25, and the binding and reading code depends on
        // that order. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when it is
        // inserted as NULL, and it does not reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"agent\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AGENT_ID\" INTEGER NOT NULL ," + // 1: agent_id
                "\"AGENT_REF_ID\" TEXT NOT NULL ," + // 2: agent_ref_id
                "\"AGENT_UID\" TEXT," + // 3: agent_uid
                "\"LOGIN_NAME\" TEXT," + // 4: login_name
                "\"NICK_NAME\" TEXT," + // 5: nick_name
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"SKILL_GROUPS\" TEXT," + // 7: skill_groups
                "\"BU_ID\" INTEGER," + // 8: bu_id
                "\"SERVICE_LIMIT\" INTEGER," + // 9: service_limit
                "\"IM_USER_MESSAGE_SHOW\" INTEGER," + // 10: im_user_message_show
                "\"IM_ENTER_SEND_MESSAGE\" INTEGER," + // 11: im_enter_send_message
                "\"IM_AUTO_MATCH_KNOWLEDGE_BASE\" INTEGER," + // 12: im_auto_match_knowledge_base
                "\"C2B_CLOSE_TRANSFER_MASTER_BIZ_TYPES\" TEXT," + // 13: c2b_close_transfer_master_biz_types
                "\"O2B_NOT_ALLOW_CLOSE_BIZ_TYPES\" TEXT," + // 14: o2b_not_allow_close_biz_types
                "\"DISABLE_SETTING\" INTEGER," + // 15: disable_setting
                "\"BIZ_TYPE_ALLOW_ACTIVE_WHEN_CLOSE\" TEXT," + // 16: biz_type_allow_active_when_close
                "\"SHOW_SINGLE_CHAT_TAB\" INTEGER," + // 17: show_single_chat_tab
                "\"SHOW_SYSTEM_NOTICE_TAB\" INTEGER," + // 18: show_system_notice_tab
                "\"DISABLE_COMMENT_BIZ_TYPE\" TEXT," + // 19: disable_comment_biz_type
                "\"SYSTEM_NOTIFY_BIZ_TYPES\" TEXT," + // 20: system_notify_biz_types
                "\"URL_TO_CARD_DOMAINS\" TEXT," + // 21: url_to_card_domains
                "\"DEPARTMENTS\" TEXT," + // 22: departments
                "\"OPTION_CONFIG\" TEXT," + // 23: option_config
                "\"EXTRA_INT\" INTEGER," + // 24: extra_int
                "\"EXTRA_STR\" TEXT);"); // 25: extra_str
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "agent", which is harmless when the table is
        // missing; false turns a missing table into an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"agent\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity into a prepared insert or update statement through greenDAO's Database
     * wrapper. The overload below does the same for a raw Android SQLiteStatement, and the two
     * must stay identical field for field.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Agent entity) {
        // A statement can be reused for many entities. Clearing first resets every parameter to
        // NULL, so each null field skipped below binds as SQL NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new _id on insert; an id of 7
        // binds 7 as the _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a check because the getter returns a primitive long. Position 2 is ordinal
        // 1 plus one.
        stmt.bindLong(2, entity.getAgent_id());
        // Bound without a null check because the column is NOT NULL, so callers must set
        // agent_ref_id before saving.
        stmt.bindString(3, entity.getAgent_ref_id());
 
        String agent_uid = entity.getAgent_uid();
        if (agent_uid != null) {
            stmt.bindString(4, agent_uid);
        }
 
        String login_name = entity.getLogin_name();
        if (login_name != null) {
            stmt.bindString(5, login_name);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(6, nick_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String skill_groups = entity.getSkill_groups();
        if (skill_groups != null) {
            stmt.bindString(8, skill_groups);
        }
 
        Long bu_id = entity.getBu_id();
        if (bu_id != null) {
            stmt.bindLong(9, bu_id);
        }
 
        Long service_limit = entity.getService_limit();
        if (service_limit != null) {
            stmt.bindLong(10, service_limit);
        }
 
        // True binds 1L and false binds 0L, while a null Boolean is skipped and stays NULL. That
        // keeps all three states through a save and load.
        Boolean im_user_message_show = entity.getIm_user_message_show();
        if (im_user_message_show != null) {
            stmt.bindLong(11, im_user_message_show ? 1L: 0L);
        }
 
        Boolean im_enter_send_message = entity.getIm_enter_send_message();
        if (im_enter_send_message != null) {
            stmt.bindLong(12, im_enter_send_message ? 1L: 0L);
        }
 
        Boolean im_auto_match_knowledge_base = entity.getIm_auto_match_knowledge_base();
        if (im_auto_match_knowledge_base != null) {
            stmt.bindLong(13, im_auto_match_knowledge_base ? 1L: 0L);
        }
 
        String c2b_close_transfer_master_biz_types = entity.getC2b_close_transfer_master_biz_types();
        if (c2b_close_transfer_master_biz_types != null) {
            stmt.bindString(14, c2b_close_transfer_master_biz_types);
        }
 
        String o2b_not_allow_close_biz_types = entity.getO2b_not_allow_close_biz_types();
        if (o2b_not_allow_close_biz_types != null) {
            stmt.bindString(15, o2b_not_allow_close_biz_types);
        }
 
        Boolean disable_setting = entity.getDisable_setting();
        if (disable_setting != null) {
            stmt.bindLong(16, disable_setting ? 1L: 0L);
        }
 
        String biz_type_allow_active_when_close = entity.getBiz_type_allow_active_when_close();
        if (biz_type_allow_active_when_close != null) {
            stmt.bindString(17, biz_type_allow_active_when_close);
        }
 
        Boolean show_single_chat_tab = entity.getShow_single_chat_tab();
        if (show_single_chat_tab != null) {
            stmt.bindLong(18, show_single_chat_tab ? 1L: 0L);
        }
 
        Boolean show_system_notice_tab = entity.getShow_system_notice_tab();
        if (show_system_notice_tab != null) {
            stmt.bindLong(19, show_system_notice_tab ? 1L: 0L);
        }
 
        String disable_comment_biz_type = entity.getDisable_comment_biz_type();
        if (disable_comment_biz_type != null) {
            stmt.bindString(20, disable_comment_biz_type);
        }
 
        String system_notify_biz_types = entity.getSystem_notify_biz_types();
        if (system_notify_biz_types != null) {
            stmt.bindString(21, system_notify_biz_types);
        }
 
        String url_to_card_domains = entity.getUrl_to_card_domains();
        if (url_to_card_domains != null) {
            stmt.bindString(22, url_to_card_domains);
        }
 
        String departments = entity.getDepartments();
        if (departments != null) {
            stmt.bindString(23, departments);
        }
 
        String option_config = entity.getOption_config();
        if (option_config != null) {
            stmt.bindString(24, option_config);
        }
 
        // The Integer widens to long for bindLong; readEntity narrows it back with getInt.
        Integer extra_int = entity.getExtra_int();
        if (extra_int != null) {
            stmt.bindLong(25, extra_int);
        }
 
        String extra_str = entity.getExtra_str();
        if (extra_str != null) {
            // extra_str, ordinal 25, fills parameter 26, the last of the 26 placeholders.
            stmt.bindString(26, extra_str);
        }
    }

    /**
     * Same column mapping and null rules as the Database overload above, for callers holding a
     * platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Agent entity) {
        // Reset for the same reason as in the overload above: each skipped null field then binds
        // as NULL rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAgent_id());
        stmt.bindString(3, entity.getAgent_ref_id());
 
        String agent_uid = entity.getAgent_uid();
        if (agent_uid != null) {
            stmt.bindString(4, agent_uid);
        }
 
        String login_name = entity.getLogin_name();
        if (login_name != null) {
            stmt.bindString(5, login_name);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(6, nick_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String skill_groups = entity.getSkill_groups();
        if (skill_groups != null) {
            stmt.bindString(8, skill_groups);
        }
 
        Long bu_id = entity.getBu_id();
        if (bu_id != null) {
            stmt.bindLong(9, bu_id);
        }
 
        Long service_limit = entity.getService_limit();
        if (service_limit != null) {
            stmt.bindLong(10, service_limit);
        }
 
        Boolean im_user_message_show = entity.getIm_user_message_show();
        if (im_user_message_show != null) {
            stmt.bindLong(11, im_user_message_show ? 1L: 0L);
        }
 
        Boolean im_enter_send_message = entity.getIm_enter_send_message();
        if (im_enter_send_message != null) {
            stmt.bindLong(12, im_enter_send_message ? 1L: 0L);
        }
 
        Boolean im_auto_match_knowledge_base = entity.getIm_auto_match_knowledge_base();
        if (im_auto_match_knowledge_base != null) {
            stmt.bindLong(13, im_auto_match_knowledge_base ? 1L: 0L);
        }
 
        String c2b_close_transfer_master_biz_types = entity.getC2b_close_transfer_master_biz_types();
        if (c2b_close_transfer_master_biz_types != null) {
            stmt.bindString(14, c2b_close_transfer_master_biz_types);
        }
 
        String o2b_not_allow_close_biz_types = entity.getO2b_not_allow_close_biz_types();
        if (o2b_not_allow_close_biz_types != null) {
            stmt.bindString(15, o2b_not_allow_close_biz_types);
        }
 
        Boolean disable_setting = entity.getDisable_setting();
        if (disable_setting != null) {
            stmt.bindLong(16, disable_setting ? 1L: 0L);
        }
 
        String biz_type_allow_active_when_close = entity.getBiz_type_allow_active_when_close();
        if (biz_type_allow_active_when_close != null) {
            stmt.bindString(17, biz_type_allow_active_when_close);
        }
 
        Boolean show_single_chat_tab = entity.getShow_single_chat_tab();
        if (show_single_chat_tab != null) {
            stmt.bindLong(18, show_single_chat_tab ? 1L: 0L);
        }
 
        Boolean show_system_notice_tab = entity.getShow_system_notice_tab();
        if (show_system_notice_tab != null) {
            stmt.bindLong(19, show_system_notice_tab ? 1L: 0L);
        }
 
        String disable_comment_biz_type = entity.getDisable_comment_biz_type();
        if (disable_comment_biz_type != null) {
            stmt.bindString(20, disable_comment_biz_type);
        }
 
        String system_notify_biz_types = entity.getSystem_notify_biz_types();
        if (system_notify_biz_types != null) {
            stmt.bindString(21, system_notify_biz_types);
        }
 
        String url_to_card_domains = entity.getUrl_to_card_domains();
        if (url_to_card_domains != null) {
            stmt.bindString(22, url_to_card_domains);
        }
 
        String departments = entity.getDepartments();
        if (departments != null) {
            stmt.bindString(23, departments);
        }
 
        String option_config = entity.getOption_config();
        if (option_config != null) {
            stmt.bindString(24, option_config);
        }
 
        Integer extra_int = entity.getExtra_int();
        if (extra_int != null) {
            stmt.bindLong(25, extra_int);
        }
 
        String extra_str = entity.getExtra_str();
        if (extra_str != null) {
            stmt.bindString(26, extra_str);
        }
    }

    /**
     * Reads only the primary key, from column offset + 0, and gives null for a NULL _id. The
     * offset lets the agent columns start after other columns in the same cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A key read this way matches getKey for the entity built from the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Agent from the current cursor row by passing its 26 columns to the Agent
     * constructor in ordinal order.
     */
    @Override
    public Agent readEntity(Cursor cursor, int offset) {
        // The argument order must match the constructor's parameters exactly, because many
        // neighbours share a type and a swap would still compile. Booleans use getShort(...) != 0,
        // so a stored 1 gives true, 0 gives false and NULL gives null. agent_id and agent_ref_id
        // are read without isNull checks because their columns are NOT NULL.
        Agent entity = new Agent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // agent_id
            cursor.getString(offset + 2), // agent_ref_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // agent_uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // login_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nick_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // skill_groups
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // bu_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // service_limit
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // im_user_message_show
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // im_enter_send_message
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // im_auto_match_knowledge_base
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // c2b_close_transfer_master_biz_types
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // o2b_not_allow_close_biz_types
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // disable_setting
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // biz_type_allow_active_when_close
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // show_single_chat_tab
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // show_system_notice_tab
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // disable_comment_biz_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // system_notify_biz_types
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // url_to_card_domains
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // departments
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // option_config
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // extra_int
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // extra_str
        );
        return entity;
    }
     
    /**
     * Refills an existing Agent in place from the cursor row, with the same column order and null
     * rules as the constructor version. A NULL column sets the field to null rather than keeping
     * the old value.
     */
    @Override
    public void readEntity(Cursor cursor, Agent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read directly, like in the constructor version, because AGENT_ID and AGENT_REF_ID are
        // NOT NULL.
        entity.setAgent_id(cursor.getLong(offset + 1));
        entity.setAgent_ref_id(cursor.getString(offset + 2));
        entity.setAgent_uid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogin_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNick_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSkill_groups(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBu_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setService_limit(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // A nonzero stored value becomes true, 0 becomes false, and NULL clears the field to null.
        entity.setIm_user_message_show(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIm_enter_send_message(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIm_auto_match_knowledge_base(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setC2b_close_transfer_master_biz_types(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setO2b_not_allow_close_biz_types(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDisable_setting(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setBiz_type_allow_active_when_close(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setShow_single_chat_tab(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setShow_system_notice_tab(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setDisable_comment_biz_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSystem_notify_biz_types(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUrl_to_card_domains(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDepartments(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOption_config(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // getInt matches the Integer type of extra_int and reverses its widening to long in
        // bindValues.
        entity.setExtra_int(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setExtra_str(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * Receives SQLite's row id after an insert. Because _id is an INTEGER PRIMARY KEY, it is that
     * row id, so storing it gives a previously unsaved Agent its key. For example, an Agent with a
     * null id inserted as row 42 gets id 42, and 42 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(Agent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * An Agent has a key only when id is non-null. A new Agent keeps a null id until
     * updateKeyAfterInsert sets one.
     */
    @Override
    public boolean hasKey(Agent entity) {
        return entity.getId() != null;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so callers cannot tell
     * those two cases apart from the result.
     */
    @Override
    public Long getKey(Agent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells the base DAO that Agent can be changed in place, so it may write the
     * key back after insert and refresh entities through the in-place readEntity.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
