package ctrip.crn.instance;

import java.util.Set;

/** State of one CRN (React Native) instance: the product it runs, its shared bundles and its first render. */
public class CRNInstanceInfo {
    public String inUseProductName;
    public String inUseProductPkgId;
    public Set<String> buCommonDependenciesList;
    /** When the page was entered (ms). */
    public long enterViewTime;
    public boolean isRendered;
    /** How many pages hold this instance; it may be reused or released at 0. */
    public int inUseCount;
}
