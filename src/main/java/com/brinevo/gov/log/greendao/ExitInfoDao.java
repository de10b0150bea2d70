/*
 * Maps ExitInfo records to the EXIT_INFO SQLite table for greenDAO's AbstractDao, which calls
 * these overrides to insert, update and load rows. Properties, createTable, bindValues and both
 * readEntity forms describe the same 15 columns in one fixed order: column ordinal n is bind index
 * n + 1 and cursor index offset + n. Saving runs from the entity through bindValues to the
 * statement. Loading runs from the cursor through readEntity to the entity, and an insert ends
 * with updateKeyAfterInsert storing the new row id. Adding or moving a column means changing all
 * five places together.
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
 * DAO for table "EXIT_INFO".
 */
public class ExitInfoDao extends AbstractDao<ExitInfo, Long> {

    /**
     * Table name as a constant. createTable and dropTable spell out "EXIT_INFO" literally, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "EXIT_INFO";

    /**
     * Properties of entity ExitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues uses it plus one and readEntity
         * uses it plus offset. true marks the primary key, and the last argument is the SQL column
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property LaunchId = new Property(4, Long.class, "launchId", false, "LAUNCH_ID");
        public final static Property UtmCnt = new Property(5, String.class, "utmCnt", false, "UTM_CNT");
        public final static Property UmEventId = new Property(6, String.class, "umEventId", false, "UM_EVENT_ID");
        public final static Property Priority = new Property(7, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(8, String.class, "bdata", false, "BDATA");
        public final static Property Tech = new Property(9, String.class, "tech", false, "TECH");
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Lver = new Property(11, String.class, "lver", false, "LVER");
        public final static Property Os = new Property(12, String.class, "os", false, "OS");
        public final static Property PhoneModel = new Property(13, String.class, "phoneModel", false, "PHONE_MODEL");
        /**
         * UtmCnt_a is the last column, so a new one would take ordinal 15, bind index 16 and
         * cursor index offset + 15.
         */
        public final static Property UtmCnt_a = new Property(14, String.class, "utmCnt_a", false, "UTM_CNT_A");
    }

    public ExitInfoDao(DaoConfig config) {
        super(config);
    }

    public ExitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "EXIT_INFO" (...),
        // so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert makes SQLite choose a
        // new rowid that is never reused. No other column has NOT NULL or a DEFAULT, so each may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXIT_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"UUID\" TEXT," + // 2: uuid
                "\"UID\" TEXT," + // 3: uid
                "\"LAUNCH_ID\" INTEGER," + // 4: launchId
                "\"UTM_CNT\" TEXT," + // 5: utmCnt
                "\"UM_EVENT_ID\" TEXT," + // 6: umEventId
                "\"PRIORITY\" INTEGER," + // 7: priority
                "\"BDATA\" TEXT," + // 8: bdata
                "\"TECH\" TEXT," + // 9: tech
                "\"CREATE_TIME\" INTEGER," + // 10: createTime
                "\"LVER\" TEXT," + // 11: lver
                "\"OS\" TEXT," + // 12: os
                "\"PHONE_MODEL\" TEXT," + // 13: phoneModel
                "\"UTM_CNT_A\" TEXT);"); // 14: utmCnt_a
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP fails with an SQL error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXIT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExitInfo entity) {
        // Clearing first keeps a reused statement from carrying values over. A field skipped below
        // because it is null must go in as NULL, not as the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound and so goes in as NULL, letting AUTOINCREMENT pick the key; a
        // set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }

        String utmCnt = entity.getUtmCnt();
        if (utmCnt != null) {
            stmt.bindString(6, utmCnt);
        }

        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(7, umEventId);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            // priority is an Integer but is bound with bindLong into the INTEGER column.
            // readEntity reads it back with getInt, which keeps it an int.
            stmt.bindLong(8, priority);
        }

        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }

        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(10, tech);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }

        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(12, lver);
        }

        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(13, os);
        }

        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(14, phoneModel);
        }

        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(15, utmCnt_a);
        }
    }

    /** Binds the same values, at the same indices, as the DatabaseStatement form. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExitInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // offset + 0, the ID column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExitInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: a row whose LOG_TYPE at offset + 1 holds "a" passes
        // "a" as the second argument, logType. isNull is tested first for every column because
        // getLong and getInt return primitives and cannot give null.
        ExitInfo entity = new ExitInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // launchId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // utmCnt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // umEventId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // priority
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bdata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tech
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lver
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // os
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phoneModel
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // utmCnt_a
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExitInfo entity, int offset) {
        // Refills an existing entity from the same positions as the constructor form, id included.
        // A NULL column sets the field back to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLaunchId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUtmCnt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUmEventId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBdata(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTech(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLver(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhoneModel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUtmCnt_a(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExitInfo entity, long rowId) {
        // Receives the rowid SQLite assigned on insert and stores it in the entity. A record
        // inserted with a null id that lands in row 42 then returns 42 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExitInfo entity) {
        // A null entity yields null here, whereas hasKey calls getId on its argument directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExitInfo entity) {
        // True once an id is set, whether by the caller, by readEntity or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
