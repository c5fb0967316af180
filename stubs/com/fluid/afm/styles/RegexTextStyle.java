// Stand-in for the fluid AFM markdown regex text style: groups of patterns whose matches get a
// colour, underline and click id.
package com.fluid.afm.styles;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RegexTextStyle {
    public final List<RuleGroup> groups = new ArrayList<>();

    public static RegexTextStyle create() { return new RegexTextStyle(); }

    public RegexTextStyle addRuleGroup(RuleGroup g) { groups.add(g); return this; }

    public static class RuleGroup {
        public final List<Pattern> patterns = new ArrayList<>();
        public String id;
        public int color;
        public boolean underline, clickable;

        public static RuleGroup create() { return new RuleGroup(); }

        public RuleGroup addPattern(Pattern p) { patterns.add(p); return this; }
        public RuleGroup id(String s) { id = s; return this; }
        public RuleGroup color(int c) { color = c; return this; }
        public RuleGroup underline(boolean b) { underline = b; return this; }
        public RuleGroup clickable(boolean b) { clickable = b; return this; }
    }
}
