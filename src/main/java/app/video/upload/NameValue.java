/*
 * A plain mutable pair of a name string and a value string, with public fields.
 */
package app.video.upload;

public class NameValue {

    public NameValue() {

    }

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
