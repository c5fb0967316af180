package ctrip.business.cache;

/**
 * Caching asked for one SOTP request: the key (filled from the request bean when empty), where the
 * response is kept, and whether a cached answer is dropped after it is used once.
 */
public class CacheConfig {
    public enum CacheLocation {
        MEM,
        MEM_AND_DISK
    }

    public String cacheKey;
    public CacheLocation cacheLocation = CacheLocation.MEM;
    public boolean removeCacheWhenUsedOnce;
}
