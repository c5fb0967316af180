package ctrip.android.imlib.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM SDK's service registry: the IM transport installs its services with registerService;
 * a service asked for before that is the SDK's own default (made with its no-argument
 * constructor) so listeners registered early are kept.
 */
public class IMSDK {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no IM service " + type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }
}
