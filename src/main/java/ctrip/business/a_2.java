package ctrip.business;

/**
 * Holds the source of the user's login state that business modules read; the app hands in its own
 * at startup (AppInitializer.initSdks).
 */
public class a_2 {
    private static a_3 userInfoSource;

    /** Sets the source; a later call replaces the earlier one. */
    public static void b(a_3 source) {
        userInfoSource = source;
    }

    /** The user's login state as the app reports it. */
    public interface a_3 {
        void a();

        String getUserID();

        boolean isMemberLogin();
    }
}
