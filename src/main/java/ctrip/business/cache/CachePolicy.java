package ctrip.business.cache;

import ctrip.business.BusinessResponseEntity;

/**
 * Where SOTP answers are kept by cache key.
 */
public interface CachePolicy {
    void put(String key, BusinessResponseEntity response);

    BusinessResponseEntity get(String key);

    void remove(String key);
}
