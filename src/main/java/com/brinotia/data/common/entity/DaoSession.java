/*
 * Builds one greenDAO session over a Database. For each of the four entity types it takes a
 * DaoConfig from the supplied map, sets up its identity scope, creates the matching DAO and
 * registers that DAO under the entity class. Callers reach the DAOs through the getters, and
 * clear() empties the per-type identity caches without touching stored rows.
 */
package com.brinotia.data.common.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig bookReadRecordDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig messageEntityDaoConfig;

    private final UserDao userDao;
    private final BookReadRecordDao bookReadRecordDao;
    private final BookDao bookDao;
    private final MessageEntityDao messageEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before initIdentityScope, so the scope is set on this session's
        // config and not on the map entry; if a DAO class key is missing, get returns null and
        // clone throws NullPointerException.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        bookReadRecordDaoConfig = daoConfigMap.get(BookReadRecordDao.class).clone();
        bookReadRecordDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // config when it is constructed.
        userDao = new UserDao(userDaoConfig, this);
        bookReadRecordDao = new BookReadRecordDao(bookReadRecordDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);

        // registerDao lets the session's generic entity methods find the right DAO from an
        // entity's class.
        registerDao(User.class, userDao);
        registerDao(BookReadRecord.class, bookReadRecordDao);
        registerDao(Book.class, bookDao);
        registerDao(MessageEntity.class, messageEntityDao);
    }
    
    /**
     * Clearing the caches makes later loads build fresh entity objects from the database.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        bookReadRecordDaoConfig.clearIdentityScope();
        bookDaoConfig.clearIdentityScope();
        messageEntityDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public BookReadRecordDao getBookReadRecordDao() {
        return bookReadRecordDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

}
