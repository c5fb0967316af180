package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local cache of the IM SDK, one store per signed-in account: init opens the store of that name,
 * which the next account's init replaces.
 */
public class CacheManager {
    private static CacheManager instance;

    private SharedPreferences store;
    private String name;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private CacheManager() {
    }

    public synchronized void init(Context context, String name) {
        this.name = name;
        this.store = context == null ? null : context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}
