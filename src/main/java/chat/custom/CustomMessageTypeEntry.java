package chat.custom;

import android.text.TextUtils;

/**
 * One registered custom message type: the action name, the list view type given to it, the
 * content class and the handler that builds its holder. Entries are equal when their names are,
 * so registering an action again replaces the earlier entry.
 */
public class CustomMessageTypeEntry<T> {
    private String name;
    private int type;
    private final Class<?> contentClass;
    private final CustomMsgHandler<?> handler;

    public CustomMessageTypeEntry(String name, int type, Class<?> contentClass, CustomMsgHandler<?> handler) {
        this.name = name;
        this.type = type;
        this.contentClass = contentClass;
        this.handler = handler;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Class<?> getContentClass() { return contentClass; }
    public CustomMsgHandler<?> getHandler() { return handler; }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomMessageTypeEntry && TextUtils.equals(name, ((CustomMessageTypeEntry<?>) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
