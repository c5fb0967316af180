/*
 * Immutable pair of a date pattern and a DateParseType, set in the constructor and read through
 * getters; neither value is checked for null.
 */
package datetime;

import com.ctrip.ibu.localization.l10n.entity.DateParseType;

public class DateParseConfig {
    private String pattern;
    private DateParseType parseType;


    public DateParseConfig(String pattern, DateParseType parseType) {
        this.pattern = pattern;
        this.parseType = parseType;
    }

    public String getPattern() {
        return pattern;
    }

    public DateParseType getParseType() {
        return parseType;
    }
}
