package ctrip.android.httpv2.control;

/** Queue order of controlled requests: HIGH passes before NORMAL. */
public enum RequestControlPriority {
    NORMAL("normal"), HIGH("high");

    private final String name;

    RequestControlPriority(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
