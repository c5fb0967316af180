/*
 * Holds the current user's name plus two item lists, history and favorites, with the name captured
 * from UserManager when the object is built. The getters hand back the lists themselves, not
 * copies, so callers edit the session's stored lists in place.
 */
package app.session;

import java.util.ArrayList;
import java.util.List;

import account.UserManager;

/**
 * 保存用户名及历史、收藏两组条目列表。
 */
public class SessionData {
    private String userName;
    private ItemList history;
    private ItemList favorites;

    public SessionData() {
        // The name is read once here, so later user changes appear only through setUserName.
        userName = UserManager.getInstance().getCurrentUser().getName();
        history = new ItemList();
        favorites = new ItemList();
    }

    public String getUserName() {
        return userName;
    }

    public List<Object> getHistory() {
        return history.getItems();
    }

    public List<Object> getFavorites() {
        return favorites.getItems();
    }

    public void setUserName(String value) {
        userName = value;
    }

    public static class ItemList {
        private List<Object> items;

        /**
         * Private, so only SessionData can create these lists.
         */
        private ItemList() {
            // Items starts as an empty list that getHistory and getFavorites return.
            items = new ArrayList<>();
        }

        List<Object> getItems() {
            return items;
        }
    }
}
