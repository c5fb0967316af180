package video;

/**
 * The video SDK licence the app was issued: its URL and key come from the build's settings
 * (system properties "video.license.url" and "video.license.key"); none is made up here.
 */
public class LicenseConfig {
    public static String getLicenseUrl() {
        return System.getProperty("video.license.url", "");
    }

    public static String getLicenseKey() {
        return System.getProperty("video.license.key", "");
    }
}
