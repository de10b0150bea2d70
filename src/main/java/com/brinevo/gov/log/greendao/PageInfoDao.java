/*
 * Maps PageInfo records to the PAGE_INFO SQLite table for greenDAO's AbstractDao, which calls
 * these overrides to insert, update and load rows. Its 18 columns keep one order across
 * Properties, createTable, bindValues and both readEntity forms: ordinal n is bind index n + 1 and
 * cursor index offset + n. For example, PageName at ordinal 9 binds at 10 and is read from offset
 * + 9. Saving goes from the entity through bindValues to the statement, loading goes from the
 * cursor through readEntity to the entity, and updateKeyAfterInsert writes the new row id back.
 * All five places must change together.
 */
package com.brinevo.gov.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAGE_INFO".
 */
public class PageInfoDao extends AbstractDao<PageInfo, Long> {

    /**
     * Table name constant. createTable and dropTable write "PAGE_INFO" literally, so a rename must
     * touch all three.
     */
    public static final String TABLENAME = "PAGE_INFO";

    /**
     * Properties of entity PageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 17 with no gaps and match the CREATE TABLE order. Several names
         * repeat EXIT_INFO's at other ordinals (Uid is 17 here but 3 there), so index-based code
         * cannot be copied between the two DAOs unchanged.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * UtmCnt_b comes before UtmCnt_a, and both are Strings, so a swap in any of the mapping
         * methods compiles and silently exchanges their values.
         */
        public final static Property UtmCnt_b = new Property(1, String.class, "utmCnt_b", false, "UTM_CNT_B");
        public final static Property UtmCnt_a = new Property(2, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property UtmUrl = new Property(4, String.class, "utmUrl", false, "UTM_URL");
        public final static Property LogType = new Property(5, String.class, "logType", false, "LOG_TYPE");
        public final static Property LaunchId = new Property(6, Long.class, "launchId", false, "LAUNCH_ID");
        /**
         * UtmCnt_e is the one utmCnt_ column typed Long; it is stored as INTEGER and bound with
         * bindLong.
         */
        public final static Property UtmCnt_e = new Property(7, Long.class, "utmCnt_e", false, "UTM_CNT_E");
        public final static Property UmEventId = new Property(8, String.class, "umEventId", false, "UM_EVENT_ID");
        public final static Property PageName = new Property(9, String.class, "pageName", false, "PAGE_NAME");
        public final static Property Priority = new Property(10, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(11, String.class, "bdata", false, "BDATA");
        public final static Property Tech = new Property(12, String.class, "tech", false, "TECH");
        public final static Property CreateTime = new Property(13, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Lver = new Property(14, String.class, "lver", false, "LVER");
        public final static Property Os = new Property(15, String.class, "os", false, "OS");
        public final static Property PhoneModel = new Property(16, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property Uid = new Property(17, String.class, "uid", false, "UID");
    }

    public PageInfoDao(DaoConfig config) {
        super(config);
    }

    public PageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing PAGE_INFO table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID carries a constraint, INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a NULL id
        // gets a fresh, never-reused rowid. The other 17 columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UTM_CNT_B\" TEXT," + // 1: utmCnt_b
                "\"UTM_CNT_A\" TEXT," + // 2: utmCnt_a
                "\"UUID\" TEXT," + // 3: uuid
                "\"UTM_URL\" TEXT," + // 4: utmUrl
                "\"LOG_TYPE\" TEXT," + // 5: logType
                "\"LAUNCH_ID\" INTEGER," + // 6: launchId
                "\"UTM_CNT_E\" INTEGER," + // 7: utmCnt_e
                "\"UM_EVENT_ID\" TEXT," + // 8: umEventId
                "\"PAGE_NAME\" TEXT," + // 9: pageName
                "\"PRIORITY\" INTEGER," + // 10: priority
                "\"BDATA\" TEXT," + // 11: bdata
                "\"TECH\" TEXT," + // 12: tech
                "\"CREATE_TIME\" INTEGER," + // 13: createTime
                "\"LVER\" TEXT," + // 14: lver
                "\"OS\" TEXT," + // 15: os
                "\"PHONE_MODEL\" TEXT," + // 16: phoneModel
                "\"UID\" TEXT);"); // 17: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns a missing table into a no-op; false makes the DROP fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PageInfo entity) {
        // The statement may be reused across entities. Clearing first makes each null field
        // skipped below go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id is inserted as NULL, so AUTOINCREMENT chooses the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(2, utmCnt_b);
        }

        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(3, utmCnt_a);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }

        String utmUrl = entity.getUtmUrl();
        if (utmUrl != null) {
            stmt.bindString(5, utmUrl);
        }

        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(6, logType);
        }

        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(7, launchId);
        }

        Long utmCnt_e = entity.getUtmCnt_e();
        // utmCnt_e at ordinal 7 binds at index 8. A null Long is skipped like every other null
        // field.
        if (utmCnt_e != null) {
            stmt.bindLong(8, utmCnt_e);
        }

        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(9, umEventId);
        }

        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(10, pageName);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            // The Integer priority widens to long for bindLong, and readEntity narrows it back
            // with getInt.
            stmt.bindLong(11, priority);
        }

        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(12, bdata);
        }

        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(13, tech);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime);
        }

        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(15, lver);
        }

        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(16, os);
        }

        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(17, phoneModel);
        }

        String uid = entity.getUid();
        if (uid != null) {
            // uid is the last column, ordinal 17 at bind index 18; a new column would take index
            // 19.
            stmt.bindString(18, uid);
        }
    }

    /** Binds the same values, at the same indices, as the DatabaseStatement form. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PageInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0, where offset is the point in the cursor row at
        // which this entity's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PageInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments must match the column order: a row with "home" in PAGE_NAME at
        // offset + 9 passes "home" as the tenth argument, pageName. isNull is tested first because
        // getLong and getInt return primitives and cannot give null.
        PageInfo entity = new PageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // utmCnt_b
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // utmCnt_a
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // utmUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logType
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // launchId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // utmCnt_e
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // umEventId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pageName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // priority
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bdata
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tech
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // createTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lver
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // os
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // phoneModel
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PageInfo entity, int offset) {
        // Overwrites every field of an existing entity, the id too, from the same positions. A
        // NULL column resets the field to null instead of leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUtmCnt_b(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUtmCnt_a(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUtmUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLaunchId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUtmCnt_e(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUmEventId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPageName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPriority(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBdata(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTech(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLver(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOs(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPhoneModel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(PageInfo entity, long rowId) {
        // Stores the rowid SQLite returned for the insert. An entity inserted with a null id and
        // placed in row 7 then reports 7 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PageInfo entity) {
        // Tolerates a null entity by returning null, whereas hasKey below calls getId on its
        // argument without that check.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PageInfo entity) {
        // An entity has a key once its id is non-null, whether the caller, readEntity or
        // updateKeyAfterInsert set it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
