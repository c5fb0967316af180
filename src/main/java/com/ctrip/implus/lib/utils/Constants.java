package com.ctrip.implus.lib.utils;

import java.util.ArrayList;
import java.util.List;

/** Shared constants and switches of the IM kit. */
public class Constants {
    /** Star-mark colours by level; index 0 means no star. */
    public static final String[] starColors = {"#00000000", "#FF5346", "#FF9913", "#FFC300", "#2BC26E", "#2C7AFF"};
    /** Action codes of system messages that may be translated; set from the chat config. */
    public static List<String> AllowTranslateActionCodes = new ArrayList<>();
    /** Whether quoting (cite) messages is enabled; set from the chat config. */
    public static boolean OPEN_CITE = false;
}
