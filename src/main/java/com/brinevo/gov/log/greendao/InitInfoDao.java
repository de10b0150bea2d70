package com.brinevo.gov.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
应用初始化信息表
 */
public class InitInfoDao extends AbstractDao<InitInfo, Long> {

    /**
     * The same table name is also written out in the SQL strings of createTable and dropTable, so
     * a rename has to touch all three places.
     */
    public static final String TABLENAME = "INIT_INFO";

    /**
     * Properties of entity InitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag is true; its column name ID
         * matches the PRIMARY KEY column that createTable declares.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        /**
         * Worked example of the shared numbering: LaunchId has ordinal 4, so it is the fifth
         * column in createTable, is bound at index 5 in bindValues and is read from cursor offset
         * + 4.
         */
        public final static Property LaunchId = new Property(4, Long.class, "launchId", false, "LAUNCH_ID");
        public final static Property UtmCnt_a = new Property(5, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public final static Property Lver = new Property(6, String.class, "lver", false, "LVER");
        /**
         * Declared as Integer and stored in an INTEGER column; bindValues writes it through
         * bindLong by widening, and the readers fetch it back with getInt.
         */
        public final static Property Priority = new Property(7, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(8, String.class, "bdata", false, "BDATA");
        public final static Property IpAdder = new Property(9, String.class, "ipAdder", false, "IP_ADDER");
        /**
         * Lat and Lng are the only Double properties; they are stored as REAL and moved with
         * bindDouble and getDouble.
         */
        public final static Property Lat = new Property(10, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(11, Double.class, "lng", false, "LNG");
        public final static Property PhoneModel = new Property(12, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property Carrier = new Property(13, String.class, "carrier", false, "CARRIER");
        public final static Property Network = new Property(14, String.class, "network", false, "NETWORK");
        public final static Property Scr = new Property(15, String.class, "scr", false, "SCR");
        public final static Property Os = new Property(16, String.class, "os", false, "OS");
        public final static Property CreateTime = new Property(17, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property B = new Property(18, String.class, "b", false, "B");
        public final static Property UmEventId = new Property(19, String.class, "umEventId", false, "UM_EVENT_ID");
        /**
         * Tech carries the highest ordinal, 20, so the table has 21 columns and the bind indices
         * run from 1 to 21.
         */
        public final static Property Tech = new Property(20, String.class, "tech", false, "TECH");
    }


    /**
     * Passes only the configuration up to AbstractDao and leaves the session unset.
     */
    public InitInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession to AbstractDao along with the configuration.
     */
    public InitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is CREATE TABLE IF NOT EXISTS and does nothing when
        // the table already exists; with false, it fails if INIT_INFO is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on ID makes SQLite assign a new key that is never reused whenever the ID
        // is bound as NULL. No other column has a constraint, so any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INIT_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"UID\" TEXT," + // 2: uid
                "\"UUID\" TEXT," + // 3: uuid
                "\"LAUNCH_ID\" INTEGER," + // 4: launchId
                "\"UTM_CNT_A\" TEXT," + // 5: utmCnt_a
                "\"LVER\" TEXT," + // 6: lver
                "\"PRIORITY\" INTEGER," + // 7: priority
                "\"BDATA\" TEXT," + // 8: bdata
                "\"IP_ADDER\" TEXT," + // 9: ipAdder
                "\"LAT\" REAL," + // 10: lat
                "\"LNG\" REAL," + // 11: lng
                "\"PHONE_MODEL\" TEXT," + // 12: phoneModel
                "\"CARRIER\" TEXT," + // 13: carrier
                "\"NETWORK\" TEXT," + // 14: network
                "\"SCR\" TEXT," + // 15: scr
                "\"OS\" TEXT," + // 16: os
                "\"CREATE_TIME\" INTEGER," + // 17: createTime
                "\"B\" TEXT," + // 18: b
                "\"UM_EVENT_ID\" TEXT," + // 19: umEventId
                "\"TECH\" TEXT);"); // 20: tech
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INIT_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InitInfo entity) {
        // The clear is needed because prepared statements are reused: a null field skips its bind,
        // and without the clear that slot would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, which means NULL, so an insert gets its key from
        // AUTOINCREMENT; a non-null id is written exactly as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(6, utmCnt_a);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(7, lver);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // The Integer is unboxed and widened to long for bindLong; a null priority stays NULL
            // rather than becoming 0.
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String ipAdder = entity.getIpAdder();
        if (ipAdder != null) {
            stmt.bindString(10, ipAdder);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(12, lng);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(14, carrier);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(15, network);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(16, scr);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(17, os);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(18, createTime);
        }
 
        String b = entity.getB();
        if (b != null) {
            stmt.bindString(19, b);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(20, umEventId);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(21, tech);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InitInfo entity) {
        // Binds the same values as the DatabaseStatement overload, but into a raw Android
        // SQLiteStatement. Both overloads must keep identical index order and null handling, or
        // rows written through one path would differ from rows written through the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(6, utmCnt_a);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(7, lver);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String ipAdder = entity.getIpAdder();
        if (ipAdder != null) {
            stmt.bindString(10, ipAdder);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(12, lng);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(14, carrier);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(15, network);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(16, scr);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(17, os);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(18, createTime);
        }
 
        String b = entity.getB();
        if (b != null) {
            stmt.bindString(19, b);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(20, umEventId);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(21, tech);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor; a NULL ID gives null,
        // not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InitInfo readEntity(Cursor cursor, int offset) {
        // Passes the columns to InitInfo's constructor in ordinal order 0 to 20, with a NULL
        // column giving null. The offset lets this entity's columns start after other columns in
        // the same row: with offset 5, id is read from column 5 and tech from column 25.
        InitInfo entity = new InitInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // launchId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // utmCnt_a
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lver
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // priority
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bdata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ipAdder
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // lat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // lng
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // phoneModel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // carrier
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // network
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // scr
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // os
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // b
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // umEventId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // tech
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InitInfo entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor-based
        // readEntity. Every field is overwritten, so a NULL column clears whatever value the
        // object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLaunchId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUtmCnt_a(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLver(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBdata(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIpAdder(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLng(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setPhoneModel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCarrier(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetwork(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setScr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOs(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setB(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUmEventId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTech(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InitInfo entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert, so the object now holds the
        // key that AUTOINCREMENT assigned; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InitInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InitInfo entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity; an entity without an id yet reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao perform updates on existing INIT_INFO rows.
        return true;
    }
    
}
