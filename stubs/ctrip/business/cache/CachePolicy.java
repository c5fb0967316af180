// Stands in for the SOTP client SDK (not served by any registry): written from its callers in ctrip/business/comm.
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
