package ctrip.android.devtool.message.network;

/** One HTTP header of a request or response shown in the debug tool. */
public class DevToolNetworkHeader {
    private String name;
    private String value;

    public DevToolNetworkHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
