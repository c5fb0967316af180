package com.cyvabex.core.base;

/**
 * State of a cached RN instance: Ready (platform bundle loaded, free for any business), Dirty
 * (a business bundle is loaded; reused only for that hybrid id), Error (never reused).
 */
public enum YInstanceState {
    Ready, Dirty, Error
}
