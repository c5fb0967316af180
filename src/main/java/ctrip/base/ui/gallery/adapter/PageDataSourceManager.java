package ctrip.base.ui.gallery.adapter;

import java.util.HashSet;
import java.util.Set;

/** URLs the big-image pager is still loading; a finished or failed load is removed. */
public class PageDataSourceManager {
    private final Set<String> loading = new HashSet<>();

    public synchronized void addDataSource(String url) {
        if (url != null) {
            loading.add(url);
        }
    }

    public synchronized void removeDataSource(String url) {
        loading.remove(url);
    }

    public synchronized boolean isLoading(String url) {
        return loading.contains(url);
    }

    public synchronized void clear() {
        loading.clear();
    }
}
