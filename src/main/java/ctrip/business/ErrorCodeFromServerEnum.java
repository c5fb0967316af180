package ctrip.business;

/**
 * Error code the SOTP gateway put in a failed response, as RequestTask tests them: 13, 429,
 * 886886 and 90005. NULL when the server sent none, or a code not listed here.
 */
public enum ErrorCodeFromServerEnum {
    NULL(0),
    ERROR_13(13),
    ERROR_429(429),
    ERROR_886886(886886),
    ERROR_90005(90005);

    private final int value;

    ErrorCodeFromServerEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ErrorCodeFromServerEnum getEnumByValue(int value) {
        for (ErrorCodeFromServerEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return NULL;
    }
}
