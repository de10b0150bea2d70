/*
 * Keeps one shared instance over an SQLite file that holds four greenDAO log tables and a
 * CONFIG_PRIORITY table of sending rules keyed by kind and key. init must run first, since every
 * method uses the db and daoSession that it sets. Counts and pages read one priority per table,
 * and deletes take the rows a page returned. Updates move stored rows between priorities by log
 * type, by event position or by old priority.
 */
package com.brinevo.gov.log;

import android.content.Context;
import android.database.Cursor;

import com.brinevo.gov.log.greendao.DaoSession;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.EventInfoDao;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.ExitInfoDao;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.InitInfoDao;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.greendao.PageInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.List;

/**
 * The log SDK's SQLite database: the four log tables, and the sending rules (priority overrides by
 * kind "priority", "type" or "position") that the config server sends.
 */
public class LogDatabase {
    /**
     * The file name in the app's database directory; changing it opens a new, empty database.
     */
    private static final String DB_NAME = "brinevo_log.db";
    /**
     * The tables that execOnLogTables runs each statement on; a log table left out here is skipped
     * by the bulk priority updates and deletes.
     */
    private static final String[] LOG_TABLES = {InitInfoDao.TABLENAME, ExitInfoDao.TABLENAME,
            PageInfoDao.TABLENAME, EventInfoDao.TABLENAME};
    /**
     * volatile lets a thread that sees a non-null instance also see it fully constructed, which
     * the double-checked locking below needs.
     */
    private static volatile LogDatabase instance;
    private Database db;
    private DaoSession daoSession;

    public static LogDatabase getInstance() {
        if (instance == null) {
            synchronized (LogDatabase.class) {
                if (instance == null) {
                    instance = new LogDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database of this context's app, creating the tables on first use.
     */
    public synchronized void init(Context context) {
        // The helper is version 1, so onCreate runs only when the database file is new; tables
        // added there later don't reach an existing file unless the version changes.
        db = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, 1) {
            @Override
            public void onCreate(Database database) {
                InitInfoDao.createTable(database, true);
                ExitInfoDao.createTable(database, true);
                PageInfoDao.createTable(database, true);
                EventInfoDao.createTable(database, true);
                // Rows are unique per kind and key pair, which lets saveConfigPriority's INSERT OR
                // REPLACE overwrite an earlier rule instead of adding a second one.
                database.execSQL("CREATE TABLE IF NOT EXISTS CONFIG_PRIORITY (CONFIG_KIND TEXT NOT NULL,"
                        + " CONFIG_KEY TEXT NOT NULL, PRIORITY INTEGER NOT NULL, PRIMARY KEY (CONFIG_KIND, CONFIG_KEY))");
            }
        }.getWritableDb();
        // Until this line runs, daoSession is null, so DAO-based methods called before init throw
        // NullPointerException.
        daoSession = new DaoSession(db);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** Stored rows of all four tables at this priority. */
    public long getLogCount(int priority) {
        // Four separate count queries, summed: 2 init, 0 exit, 5 page and 1 event rows at priority
        // 1 give 8.
        return getInitCount(priority) + getExitCount(priority) + getPageCount(priority) + getEventCount(priority);
    }

    public long getInitInfoCount() {
        return daoSession.getInitInfoDao().count();
    }

    public long getExitInfoCount() {
        return daoSession.getExitInfoDao().count();
    }

    public long getPageInfoCount() {
        return daoSession.getPageInfoDao().count();
    }

    public long getEventInfoCount() {
        return daoSession.getEventInfoDao().count();
    }

    public long getInitCount(int priority) {
        return count(daoSession.getInitInfoDao(), InitInfoDao.Properties.Priority, priority);
    }

    public long getExitCount(int priority) {
        return count(daoSession.getExitInfoDao(), ExitInfoDao.Properties.Priority, priority);
    }

    public long getPageCount(int priority) {
        return count(daoSession.getPageInfoDao(), PageInfoDao.Properties.Priority, priority);
    }

    public long getEventCount(int priority) {
        return count(daoSession.getEventInfoDao(), EventInfoDao.Properties.Priority, priority);
    }

    private static long count(AbstractDao<?, Long> dao, Property priorityProperty, int priority) {
        return dao.queryBuilder().where(priorityProperty.eq(priority)).count();
    }

    /** A page of stored rows at this priority, oldest first. */
    public List<InitInfo> getInits(int priority, int offset, int limit) {
        return page(daoSession.getInitInfoDao(), InitInfoDao.Properties.Priority, priority, InitInfoDao.Properties.Id, offset, limit);
    }

    public List<ExitInfo> getExits(int priority, int offset, int limit) {
        return page(daoSession.getExitInfoDao(), ExitInfoDao.Properties.Priority, priority, ExitInfoDao.Properties.Id, offset, limit);
    }

    public List<PageInfo> getPages(int priority, int offset, int limit) {
        return page(daoSession.getPageInfoDao(), PageInfoDao.Properties.Priority, priority, PageInfoDao.Properties.Id, offset, limit);
    }

    public List<EventInfo> getEvents(int priority, int offset, int limit) {
        return page(daoSession.getEventInfoDao(), EventInfoDao.Properties.Priority, priority, EventInfoDao.Properties.Id, offset, limit);
    }

    private static <T> List<T> page(AbstractDao<T, Long> dao, Property priorityProperty, int priority, Property id,
                                    int offset, int limit) {
        // Rows come in ascending id order: offset 0 with limit 50 gives the 50 lowest ids, and
        // after those are deleted, offset 0 again gives the next 50.
        return dao.queryBuilder().where(priorityProperty.eq(priority)).orderAsc(id).offset(offset).limit(limit).list();
    }

    public void deleteInits(List<InitInfo> rows) {
        // Deletes the given rows by their keys inside one transaction, so a failure leaves all of
        // them in place.
        daoSession.getInitInfoDao().deleteInTx(rows);
    }

    public void deleteExits(List<ExitInfo> rows) {
        daoSession.getExitInfoDao().deleteInTx(rows);
    }

    public void deletePages(List<PageInfo> rows) {
        daoSession.getPageInfoDao().deleteInTx(rows);
    }

    public void deleteEvents(List<EventInfo> rows) {
        daoSession.getEventInfoDao().deleteInTx(rows);
    }

    public void saveConfigPriority(String kind, String key, int priority) {
        db.execSQL("INSERT OR REPLACE INTO CONFIG_PRIORITY (CONFIG_KIND, CONFIG_KEY, PRIORITY) VALUES (?, ?, ?)",
                new Object[]{kind, key, priority});
    }

    /** The saved priority for this kind and key, or -1 when there is none. */
    public int getConfigPriority(String kind, String key) {
        try (Cursor cursor = db.rawQuery("SELECT PRIORITY FROM CONFIG_PRIORITY WHERE CONFIG_KIND = ? AND CONFIG_KEY = ?",
                new String[]{kind, key})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /**
     * Removes every rule but leaves stored log rows at the priorities the rules already gave them.
     */
    public void clearConfigPriority() {
        db.execSQL("DELETE FROM CONFIG_PRIORITY");
    }

    /** Stored rows of this log type, in every table, take the priority. */
    public void updateLogTypePriority(String logType, int priority) {
        // %s is filled with each name from LOG_TABLES and the values bind to the ? marks, so
        // logType "click" updates rows with LOG_TYPE 'click' in all four tables.
        execOnLogTables("UPDATE \"%s\" SET PRIORITY = ? WHERE LOG_TYPE = ?", priority, logType);
    }

    /** Stored events at this position (utmCnt_b.utmCnt_c.utmCnt_d) take the priority. */
    public void updatePositionPriority(String position, int priority) {
        // The three columns are joined with dots: b "home", c "list" and d "item3" match
        // "home.list.item3"; a null column makes the join null, so that row never matches.
        db.execSQL("UPDATE \"" + EventInfoDao.TABLENAME + "\" SET PRIORITY = ?"
                + " WHERE UTM_CNT_B || '.' || UTM_CNT_C || '.' || UTM_CNT_D = ?", new Object[]{priority, position});
    }

    public void updatePriority(int oldPriority, int newPriority) {
        execOnLogTables("UPDATE \"%s\" SET PRIORITY = ? WHERE PRIORITY = ?", newPriority, oldPriority);
    }

    public void deleteByPriority(int priority) {
        // Drops rows of this priority from all four log tables; other priorities and the rule
        // table stay.
        execOnLogTables("DELETE FROM \"%s\" WHERE PRIORITY = ?", priority);
    }

    private void execOnLogTables(String sqlPerTable, Object... args) {
        for (String table : LOG_TABLES) {
            // The table name is formatted into the statement and args bind in order to its ?
            // marks, so their count must match the statement's.
            db.execSQL(String.format(sqlPerTable, table), args);
        }
    }
}
