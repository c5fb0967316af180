/*
 * Creates empty statistics upload beans whose sender fields (log version, client name, app
 * version, platform) are copied from the static LogConfig values at call time.
 */
package com.vallalia.im.base.statistics.bean;

import com.vallalia.im.base.statistics.transit.LogConfig;

/**
 * New upload beans carrying the sender fields from LogConfig.
 */
public final class StatisticsBeanFactory {
    private StatisticsBeanFactory() {
    }

    /**
     * The event list starts empty; callers add events before the bean is sent.
     */
    public static StatisticsBean createBean() {
        StatisticsBean bean = new StatisticsBean();
        bean.version = LogConfig.version;
        bean.clientName = LogConfig.clientName;
        bean.appVersion = LogConfig.appVersion;
        bean.platform = LogConfig.platform;
        return bean;
    }
}
