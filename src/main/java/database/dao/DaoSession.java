/*
 * Builds and owns one DAO for each of the twelve entity types, all sharing the database passed in.
 * The constructor clones each DAO's template config from the map, gives the clone an identity
 * scope of the requested type, builds the DAO with that config and this session, and registers it
 * under its entity class. This order matters: a DAO needs its finished config, and registration
 * needs the DAO. clear empties the twelve identity scopes held by these configs, and the getters
 * return the single instances created here.
 */
package database.dao;

import android.database.sqlite.SQLiteDatabase;

import database.entity.Advert;
import database.entity.City;
import database.entity.FunctionList;
import database.entity.IntegrationTemp;
import database.entity.Message;
import database.entity.ModelNav;
import database.entity.ModelNavBusiness;
import database.entity.ModelNavTop;
import database.entity.ModelNavTopSub;
import database.entity.Record;
import database.entity.ResourceTemp;
import database.entity.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction because clear reaches each DAO's identity scope through its config.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig integrationTempDaoConfig;
    private final DaoConfig modelNavDaoConfig;
    private final DaoConfig modelNavTopDaoConfig;
    private final DaoConfig modelNavTopSubDaoConfig;
    private final DaoConfig modelNavBusinessDaoConfig;
    private final DaoConfig functionListDaoConfig;
    private final DaoConfig resourceTempDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig advertDaoConfig;

    /**
     * Each created once in the constructor and handed out by the matching getter.
     */
    private final UserDao userDao;
    private final MessageDao messageDao;
    private final RecordDao recordDao;
    private final IntegrationTempDao integrationTempDao;
    private final ModelNavDao modelNavDao;
    private final ModelNavTopDao modelNavTopDao;
    private final ModelNavTopSubDao modelNavTopSubDao;
    private final ModelNavBusinessDao modelNavBusinessDao;
    private final FunctionListDao functionListDao;
    private final ResourceTempDao resourceTempDao;
    private final CityDao cityDao;
    private final AdvertDao advertDao;

    /**
     * The map must hold an entry for every one of the twelve DAO classes; a missing entry makes
     * get return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database that every DAO built below works on.
        super(db);

        // Cloning means the identity scope belongs to this session's copy, so two sessions built
        // from the same map keep separate entity caches.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // type selects what kind of identity scope the clone gets, and the same type is applied to
        // all twelve configs.
        userDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        integrationTempDaoConfig = daoConfigMap.get(IntegrationTempDao.class).clone();
        integrationTempDaoConfig.initIdentityScope(type);

        modelNavDaoConfig = daoConfigMap.get(ModelNavDao.class).clone();
        modelNavDaoConfig.initIdentityScope(type);

        modelNavTopDaoConfig = daoConfigMap.get(ModelNavTopDao.class).clone();
        modelNavTopDaoConfig.initIdentityScope(type);

        modelNavTopSubDaoConfig = daoConfigMap.get(ModelNavTopSubDao.class).clone();
        modelNavTopSubDaoConfig.initIdentityScope(type);

        modelNavBusinessDaoConfig = daoConfigMap.get(ModelNavBusinessDao.class).clone();
        modelNavBusinessDaoConfig.initIdentityScope(type);

        functionListDaoConfig = daoConfigMap.get(FunctionListDao.class).clone();
        functionListDaoConfig.initIdentityScope(type);

        resourceTempDaoConfig = daoConfigMap.get(ResourceTempDao.class).clone();
        resourceTempDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        advertDaoConfig = daoConfigMap.get(AdvertDao.class).clone();
        advertDaoConfig.initIdentityScope(type);

        // Each DAO is given this session so it can reach the session's other DAOs.
        userDao = new UserDao(userDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        integrationTempDao = new IntegrationTempDao(integrationTempDaoConfig, this);
        modelNavDao = new ModelNavDao(modelNavDaoConfig, this);
        modelNavTopDao = new ModelNavTopDao(modelNavTopDaoConfig, this);
        modelNavTopSubDao = new ModelNavTopSubDao(modelNavTopSubDaoConfig, this);
        modelNavBusinessDao = new ModelNavBusinessDao(modelNavBusinessDaoConfig, this);
        functionListDao = new FunctionListDao(functionListDaoConfig, this);
        resourceTempDao = new ResourceTempDao(resourceTempDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        advertDao = new AdvertDao(advertDaoConfig, this);

        // Registering by entity class lets the session's generic insert, update, load and delete
        // methods find the right DAO from an entity or its class.
        registerDao(User.class, userDao);
        registerDao(Message.class, messageDao);
        registerDao(Record.class, recordDao);
        registerDao(IntegrationTemp.class, integrationTempDao);
        registerDao(ModelNav.class, modelNavDao);
        registerDao(ModelNavTop.class, modelNavTopDao);
        registerDao(ModelNavTopSub.class, modelNavTopSubDao);
        registerDao(ModelNavBusiness.class, modelNavBusinessDao);
        registerDao(FunctionList.class, functionListDao);
        registerDao(ResourceTemp.class, resourceTempDao);
        registerDao(City.class, cityDao);
        registerDao(Advert.class, advertDao);
    }
    
    /**
     * Only cached entity instances are dropped; table rows are untouched, and later loads build
     * fresh objects from the database.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        recordDaoConfig.getIdentityScope().clear();
        integrationTempDaoConfig.getIdentityScope().clear();
        modelNavDaoConfig.getIdentityScope().clear();
        modelNavTopDaoConfig.getIdentityScope().clear();
        modelNavTopSubDaoConfig.getIdentityScope().clear();
        modelNavBusinessDaoConfig.getIdentityScope().clear();
        functionListDaoConfig.getIdentityScope().clear();
        resourceTempDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
        advertDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the same instance on every call.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public IntegrationTempDao getIntegrationTempDao() {
        return integrationTempDao;
    }

    public ModelNavDao getModelNavDao() {
        return modelNavDao;
    }

    public ModelNavTopDao getModelNavTopDao() {
        return modelNavTopDao;
    }

    public ModelNavTopSubDao getModelNavTopSubDao() {
        return modelNavTopSubDao;
    }

    public ModelNavBusinessDao getModelNavBusinessDao() {
        return modelNavBusinessDao;
    }

    public FunctionListDao getFunctionListDao() {
        return functionListDao;
    }

    public ResourceTempDao getResourceTempDao() {
        return resourceTempDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    /**
     * Same instance for the session's lifetime, bound to the config cloned in the constructor.
     */
    public AdvertDao getAdvertDao() {
        return advertDao;
    }

}
