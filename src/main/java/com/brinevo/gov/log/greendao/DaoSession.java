/*
 * Builds one DAO per log table over a single open database and registers each under its entity
 * class, so the session's generic entity calls find the right DAO. LogDatabase creates a new
 * session on each init and reaches every table through these getters.
 */
package com.brinevo.gov.log.greendao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of the log tables over one open database.
 */
public class DaoSession extends AbstractDaoSession {
    private final InitInfoDao initInfoDao;
    private final ExitInfoDao exitInfoDao;
    private final PageInfoDao pageInfoDao;
    private final EventInfoDao eventInfoDao;

    public DaoSession(Database db) {
        super(db);
        initInfoDao = new InitInfoDao(new DaoConfig(db, InitInfoDao.class), this);
        exitInfoDao = new ExitInfoDao(new DaoConfig(db, ExitInfoDao.class), this);
        pageInfoDao = new PageInfoDao(new DaoConfig(db, PageInfoDao.class), this);
        eventInfoDao = new EventInfoDao(new DaoConfig(db, EventInfoDao.class), this);
        // An entity class with no registered DAO can't go through the session's generic methods,
        // so a new table needs its DAO built and registered here.
        registerDao(InitInfo.class, initInfoDao);
        registerDao(ExitInfo.class, exitInfoDao);
        registerDao(PageInfo.class, pageInfoDao);
        registerDao(EventInfo.class, eventInfoDao);
    }

    public InitInfoDao getInitInfoDao() {
        return initInfoDao;
    }

    public ExitInfoDao getExitInfoDao() {
        return exitInfoDao;
    }

    public PageInfoDao getPageInfoDao() {
        return pageInfoDao;
    }

    public EventInfoDao getEventInfoDao() {
        return eventInfoDao;
    }
}
