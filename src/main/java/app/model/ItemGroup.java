/*
 * Holds a named group of items, read back through two getters.
 */
package app.model;

import java.util.List;

public class ItemGroup {
    private String name;

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }
}
