package app.model;

/**
 * One entry of an {@link ItemGroup} (e.g. a network proxy rule listed by the dev tools).
 */
public class Item {
}
