package com.ctrip.implus.lib.database.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** greenDAO session of the IM database: the agent and message tables. */
public class DaoSession extends AbstractDaoSession {
    private final AgentDao agentDao;
    private final MessageDao messageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig agentConfig = daoConfigMap.get(AgentDao.class).clone();
        agentConfig.initIdentityScope(type);
        DaoConfig messageConfig = daoConfigMap.get(MessageDao.class).clone();
        messageConfig.initIdentityScope(type);
        agentDao = new AgentDao(agentConfig, this);
        messageDao = new MessageDao(messageConfig, this);
        registerDao(com.ctrip.implus.lib.database.entity.Agent.class, agentDao);
        registerDao(com.ctrip.implus.lib.database.entity.MessageEntity.class, messageDao);
    }

    public AgentDao getAgentDao() {
        return agentDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }
}
