package com.lantalio.hy.data;

/** Hosts of the hybrid (vendor) pages, the same ones ParseScheme accepts. */
public class Constant {
    private static final String[] HYBRID_HOSTS = {"vendor.example", "vendor-static.example"};

    /** Whether host is a hybrid host or one of its sub-domains. */
    public static boolean hasHost(String host) {
        if (host == null) return false;
        for (String h : HYBRID_HOSTS) if (host.equals(h) || host.endsWith("." + h)) return true;
        return false;
    }
}
