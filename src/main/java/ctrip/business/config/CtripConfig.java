package ctrip.business.config;

/** App identity constants and the chosen test sub-environment. */
public class CtripConfig {
    public static final String APP_ID = "5206";
    public static final String SOURCEID = "8892";
    public static final String SYSTEMCODE = "32";
    /** Server sub-environment for test builds ("" = default). */
    public static String ServerSubEnvValue = "";
}
