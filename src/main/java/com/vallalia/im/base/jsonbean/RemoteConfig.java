package com.vallalia.im.base.jsonbean;

/**
 * Reply of the remote-config API, and the items it stores: a config item is a key, its JSON
 * value and version; the emotion collection (key kCollectionCacheKey) is a list of EmotionItem.
 */
public class RemoteConfig {
    public boolean ret;

    public static class ConfigItem {
        public String key;
        public String value;
        public int version;
    }

    public static class EmotionItem {
        public String httpUrl;
        public boolean isGif;
        public String imageName;
    }
}
