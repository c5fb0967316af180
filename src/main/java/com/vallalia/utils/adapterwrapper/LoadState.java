package com.vallalia.utils.adapterwrapper;

/** State of the "more" row at the end of a paged list. */
public enum LoadState {
    /** The next page is being fetched. */
    LOADING,
    /** The last fetch failed; a tap on the row tries again. */
    FAILED,
    /** Nothing is being fetched. */
    DONE
}
