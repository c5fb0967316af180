/*
 * Collects the router's handlers with their priorities and its pre-handle interceptor;
 * CTRouter.init reads both.
 */
package ctrip.foundation.crouter.core;

import java.util.HashMap;
import java.util.Map;

/** The router's handlers (with their priority, higher first) and its pre-handle interceptor. */
public class CTUrlHandlerConfig {
    /**
     * Keyed by handler, so a handler given twice keeps its last priority.
     */
    final Map<CtripUriHandler, Integer> handlers = new HashMap<>();
    ICTUriInterceptor preHandleInterceptor;

    public Map<CtripUriHandler, Integer> getHandlers() { return handlers; }
    public ICTUriInterceptor getPreHandleInterceptor() { return preHandleInterceptor; }

    public static class Builder {
        /**
         * build returns this same object, so the builder's later calls still change it.
         */
        private final CTUrlHandlerConfig config = new CTUrlHandlerConfig();

        public Builder handlers(Map<CtripUriHandler, Integer> handlers) {
            // Calls add up: each map is merged into those given before, and a null map is ignored.
            if (handlers != null) config.handlers.putAll(handlers);
            return this;
        }

        public Builder preHandleInterceptor(ICTUriInterceptor interceptor) {
            config.preHandleInterceptor = interceptor;
            return this;
        }

        public CTUrlHandlerConfig build() { return config; }
    }
}
