/*
 * Keeps the handlers of a CTUrlHandlerConfig in priority order and offers a request to each in
 * turn.
 */
package ctrip.foundation.crouter.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Hands a request to the registered handlers in priority order until one opens it. */
public class CTRouterHandlerCenter {
    private final List<Map.Entry<CtripUriHandler, Integer>> handlers = new ArrayList<>();

    public CTRouterHandlerCenter(Map<CtripUriHandler, Integer> handlerMap) {
        if (handlerMap != null) handlers.addAll(handlerMap.entrySet());
        // Sorts highest priority first, with null counting as 0: priorities 10, null and 5 run as
        // 10, 5, null. Ties keep the map's iteration order.
        handlers.sort((a, b) -> Integer.compare(b.getValue() == null ? 0 : b.getValue(), a.getValue() == null ? 0 : a.getValue()));
    }

    public boolean process(CTUriRequest request) {
        if (request == null || request.getUrl() == null) return false;
        for (Map.Entry<CtripUriHandler, Integer> e : handlers) {
            // The first handler that returns true ends the search; the rest are not asked.
            if (e.getKey().handle(request)) return true;
        }
        return false;
    }
}
