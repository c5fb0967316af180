/*
 * Plain holder of five public text fields with no behavior.
 */
package app.payload;

public class StringBundle {
    public String label;
    public String content;
    public String subtitle;
    public String imageUrl;
    public String linkUrl;
}
