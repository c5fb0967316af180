/*
 * Holds one process-wide ExoPlayer disk cache for video data and the data source factories that
 * read through it. The singleton is created lazily from the application context, and its
 * constructor overrides the static m3u8 settings from the platform mobile config before any cache
 * exists, so createCache sizes the LRU evictor from the configured length. getCache builds the
 * SimpleCache on first use under mCacheLock; release and clearAllCache drop it so the next
 * getCache creates a fresh one. getCacheDataSourceFactory layers the cache over a
 * DefaultDataSourceFactory that wraps one shared HTTP factory, whose transfer listener logs timing
 * for m3u8 requests.
 */
package ctrip.base.ui.videoplayer.cache;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerStorageApiProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CTExoCacheManager {
    
    private static final String TAG = "CTExoCacheManager";
    
    // 单例实例
    private static volatile CTExoCacheManager sInstance;
    
    //mobileConfig属性
    public static volatile boolean enableM3u8Cache = true;
    /**
     * 0.6 × 1024 × 1024 = 629145.6, truncated to 629145 bytes; the constructor may overwrite it
     * from config.
     */
    public static volatile long m3u8PreloadSize = 629145;//600kb 
    /**
     * 300 × 1024 × 1024 = 314572800 bytes, the limit given to the LRU evictor when the cache is
     * created.
     */
    public static volatile long m3u8DiskCacheLength= 314572800; //300M 
    
    
    // 应用上下文
    private final Context mContext;
    // 缓存实例
    private SimpleCache mCache;
    // HTTP 数据源工厂
    private HttpDataSource.Factory mHttpDataSourceFactory;
    // User-Agent
    private final String mUserAgent;
    // 同步锁
    private final Object mCacheLock = new Object();
    
    /**
     * 私有构造函数
     */
    private CTExoCacheManager(Context context) {
        mContext = context.getApplicationContext();
        mUserAgent = Util.getUserAgent(mContext, mContext.getApplicationInfo().name);

        // Config values are in megabytes and replace the static defaults; a missing key yields the
        // same value as the default. Example: m3u8DiskCacheLength 500 becomes 500 × 1024 × 1024 =
        // 524288000 bytes, and m3u8Disable true sets enableM3u8Cache to false.
        CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("platform");
        if (config != null) {
            JSONObject configJson = config.configJSON();
            if (configJson != null) {
                enableM3u8Cache = !configJson.optBoolean("m3u8Disable", false);
                m3u8PreloadSize = (long) (configJson.optDouble("m3u8PreloadSize", 0.6f) * 1024*1024);
                m3u8DiskCacheLength = (long) (configJson.optDouble("m3u8DiskCacheLength", 300) * 1024*1024);
            }
        }
        CTLogUtil.logInfo(TAG, "CTExoCacheManager: enableM3u8Cache=" + enableM3u8Cache + " m3u8PreloadSize=" + m3u8PreloadSize + " m3u8DiskCacheLength=" + m3u8DiskCacheLength);
        
    }
    
    /**
     * 获取单例实例
     */
    public static CTExoCacheManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the class lock keeps two threads from both
        // constructing one.
        if (sInstance == null) {
            synchronized (CTExoCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CTExoCacheManager(FoundationContextHolder.getApplication());
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 获取缓存目录
     */
    private File getCacheDirectory() {
        return new File(VideoPlayerStorageApiProvider.getVideoCacheDirPath());
    }

    /**
     * 创建 SimpleCache 实例
     * 如果创建失败会自动清理损坏的缓存目录并重试一次
     * @return SimpleCache 实例，永不返回 null
     */
    private SimpleCache createCache() {
        File cacheDir = getCacheDirectory();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        CTLogUtil.logInfo(TAG, "createCache: "+m3u8DiskCacheLength);

            // If opening fails, the whole directory, with all cached video data, is deleted,
            // recreated and opened once more; an exception from that second attempt is not caught
            // and reaches the caller of getCache.
            try {
                return new SimpleCache(
                        cacheDir,
                        new LeastRecentlyUsedCacheEvictor(m3u8DiskCacheLength),
                        new ExoDatabaseProvider(mContext)
                );
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to create SimpleCache", e);
                // 如果创建失败，清理缓存目录并重试
                deleteDirectory(cacheDir);
                cacheDir.mkdirs();
                return new SimpleCache(
                        cacheDir,
                        new LeastRecentlyUsedCacheEvictor(m3u8DiskCacheLength),
                        new ExoDatabaseProvider(mContext)
                );
            }
    }
    
    /**
     * 获取缓存实例
     */
    public Cache getCache() {
        // The lock orders lazy creation against release and clearAllCache, which set mCache to
        // null under the same lock.
        synchronized (mCacheLock) {
            if (mCache == null) {
                mCache = createCache();
            }
            return mCache;
        }
    }
    
    /**
     * 获取用于网络请求的 HTTP 数据源工厂
     */
    public HttpDataSource.Factory getHttpDataSourceFactory() {
        // Created once and reused, so every data source factory handed out shares this HTTP
        // factory and its single transfer listener.
        if (mHttpDataSourceFactory == null) {
            mHttpDataSourceFactory = new DefaultHttpDataSourceFactory(
                    mUserAgent,
                    // 注册一个TransferListener
                    new TransferListener() {
                        // These fields belong to the one listener shared by all requests from this
                        // factory, so a newer m3u8 request replaces the url and start time of an
                        // earlier one.
                        long startTime = System.currentTimeMillis();
                        String url = "";
                        @Override
                        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                            // Only network requests whose URI contains m3u8 are timed; the URI is
                            // kept so onTransferStart can match the same request.
                            if(isNetwork && dataSpec != null && dataSpec.uri.toString().contains("m3u8")) {
                                url = dataSpec.uri.toString();
                                startTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                            // The metric is in seconds: initialising at 1000 ms and starting at
                            // 1350 ms logs (1350 − 1000) / 1000.0 = 0.35.
                            if(dataSpec !=null && dataSpec.uri.toString().equals(url) && isNetwork) {
                                Map<String, String> map = new HashMap<>();
                                map.put("url", dataSpec.uri.toString());
                                VideoPlayerLogApiProvider.logMetric("o_bbz_video_server_first_package",(double)(System.currentTimeMillis() - startTime)/1000.0,map);
                            }
                        }

                        @Override
                        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {

                        }

                        @Override
                        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

                        }
                    },
                    8000,  // connectTimeoutMillis: 连接超时 8 秒
                    8000,  // readTimeoutMillis: 读取超时 8 秒
                    true   // allowCrossProtocolRedirects: 允许跨协议重定向
            );
        }
        return mHttpDataSourceFactory;
    }
    
    /**
     * 获取带缓存功能的数据源工厂
     * 使用 FLAG_IGNORE_CACHE_ON_ERROR，读取缓存出错时绕过缓存直接请求上游
     */
    public DataSource.Factory getCacheDataSourceFactory() {
        // A new factory is built on each call, but it wraps the shared cache from getCache, so a
        // failure to create the cache surfaces here.
        return new CacheDataSourceFactory(
                getCache(),
                getDataSourceFactory(),
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR
        );
    }

    /**
     * 获取数据源工厂
     */
    public DataSource.Factory getDataSourceFactory() {
        return new DefaultDataSourceFactory(mContext, getHttpDataSourceFactory());
    }
    
    /**
     * 从缓存中删除视频
     */
    public void removeCache(String url) {
        // Failures are logged and swallowed, including a failure to create the cache inside
        // getCache.
        try {
            Cache cache = getCache();
            if (cache != null) {
                cache.removeResource(url);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to remove cache for url: " + url, e);
        }
    }
    
    /**
     * 清空所有缓存并删除缓存目录
     */
    public void clearAllCache() {
        // Releasing and clearing mCache before deleting the directory, all under mCacheLock, means
        // getCache cannot hand out the old instance meanwhile; the next getCache recreates both
        // directory and cache.
        synchronized (mCacheLock) {
            try {
                if (mCache != null) {
                    mCache.release();
                    mCache = null;
                }
                // 删除缓存目录
                deleteDirectory(getCacheDirectory());
                LogUtil.d(TAG, "All cache cleared");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to clear all cache", e);
            }
        }
    }
    
    /**
     * 释放缓存资源
     */
    public void release() {
        synchronized (mCacheLock) {
            if (mCache != null) {
                try {
                    mCache.release();
                } catch (Exception e) {
                    LogUtil.e(TAG, "Failed to release cache", e);
                }
                // mCache becomes null even when release throws, so the next getCache builds a new
                // instance.
                mCache = null;
            }
        }
    }
    
    /**
     * 检查视频是否已缓存
     */
    public boolean isCached(String url) {
        Cache cache = getCache();
        if (cache == null) {
            return false;
        }
        // True when the cache holds at least one span for this key.
        return cache.getCachedSpans(url) != null && !cache.getCachedSpans(url).isEmpty();
    }
    
    /**
     * 获取缓存中视频的大小（字节）
     */
    public long getCachedBytes(String url) {
        Cache cache = getCache();
        if (cache == null) {
            return 0;
        }
        // Counts bytes from position 0 over the largest possible length, that is everything cached
        // for this key so far.
        return cache.getCachedBytes(url, 0, Long.MAX_VALUE);
    }
    
    /**
     * 获取当前缓存使用的空间（字节）
     */
    public long getCurrentCacheSize() {
        Cache cache = getCache();
        if (cache != null) {
            return cache.getCacheSpace();
        }
        return 0;
    }
    
    /**
     * 获取缓存目录路径
     */
    public String getCacheDirectoryPath() {
        return getCacheDirectory().getAbsolutePath();
    }
    
    /**
     * 获取视频内容长度
     */
    public long getContentLength(String url) {
        Cache cache = getCache();
        if (cache == null) {
            return C.LENGTH_UNSET;
        }
        ContentMetadata metadata = cache.getContentMetadata(url);
        if (metadata != null) {
            // C.LENGTH_UNSET is returned when no length was ever stored for this key.
            return metadata.get(ContentMetadata.KEY_CONTENT_LENGTH, C.LENGTH_UNSET);
        }
        return C.LENGTH_UNSET;
    }
    
    /**
     * 递归删除目录
     */
    private void deleteDirectory(File directory) {
        // Children are deleted before their directory because File.delete removes only empty
        // directories; delete results are not checked, so anything that cannot be removed stays in
        // place.
        if (directory != null && directory.exists()) {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        deleteDirectory(file);
                    }
                }
            }
            directory.delete();
        }
    }
}
