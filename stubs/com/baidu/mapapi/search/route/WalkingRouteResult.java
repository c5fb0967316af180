// Stand-in for the Baidu walking route result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    List<WalkingRouteLine> lines;

    public List<WalkingRouteLine> getRouteLines() { return lines; }
}
