package model;

import java.util.List;

/**
 * One rating option of the VoIP call feedback page: its title and explanation text (each with
 * its localization key) and the tags the user can pick for it.
 */
public class OrderExplanation {
    public String title;
    public String titleKey;
    public String text;
    public String explanationKey;
    public List<ExplanationTag> tags;

    /** A pickable reason tag: its display name and localization key. */
    public static class ExplanationTag {
        public String name;
        public String localizationKey;
    }
}
