package ctrip.business.share.wbsina;

/**
 * The app's Weibo registration used for AuthInfo. The registered key and redirect URL are not part
 * of this tree, so they are empty and Weibo refuses the authorisation.
 */
public class WBSinaAuth {
    public static final String CONSUMER_KEY = "";
    public static final String REDIRECTURL = "";
}
