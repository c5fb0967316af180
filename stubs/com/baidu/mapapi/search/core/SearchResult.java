// Stand-in for the Baidu search result base: its error state.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, ST_EN_TOO_NEAR, SEARCH_OPTION_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
