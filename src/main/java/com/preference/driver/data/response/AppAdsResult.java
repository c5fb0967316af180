/*
 * Holds the app's ad configuration from the server: Data groups an ad config, a guide config and a
 * splash-screen config, each a Serializable bean. The class extends this package's BaseResult, so
 * it also carries a BStatus. Every bean reference stays null unless assigned, so readers must
 * check each level. Data has accessors for adConfig and guideConfig only.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class AppAdsResult extends BaseResult {
    private static final long serialVersionUID = 1;
    /**
     * Null unless assigned; any caller reading the configs goes through it first.
     */
    public Data data;

    public static class Data implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 1;
        public AdConfigBean adConfig;
        public GuideConfigBean guideConfig;
        /**
         * Unlike the other two configs, this has no getter or setter and is reached only through
         * the field.
         */
        public SplashScreenBean splashScreenConfig;

        public AdConfigBean getAdConfig() {
            return this.adConfig;
        }

        public GuideConfigBean getGuideConfig() {
            return this.guideConfig;
        }

        public void setAdConfig(AdConfigBean adConfigBean) {
            this.adConfig = adConfigBean;
        }

        public void setGuideConfig(GuideConfigBean guideConfigBean) {
            this.guideConfig = guideConfigBean;
        }

        /**
         * Display settings for an ad; the fields are package-private, so code outside this package
         * uses the accessors, and the ints read 0 when never set.
         */
        public static class AdConfigBean implements Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            String adJumpUrl;
            String adShowPicUrl;
            int adShowTime;
            String adShowVideoUrl;
            /**
             * Kept as text; nothing here parses or checks the period.
             */
            String adValidityPeriod;
            /**
             * Flag stored as an int rather than a boolean; a value that was never set reads 0.
             */
            int whetherToShow;
            int whetherToSkip;

            public String getAdJumpUrl() {
                return this.adJumpUrl;
            }

            public String getAdShowPicUrl() {
                return this.adShowPicUrl;
            }

            public int getAdShowTime() {
                return this.adShowTime;
            }

            public String getAdShowVideoUrl() {
                return this.adShowVideoUrl;
            }

            public String getAdValidityPeriod() {
                return this.adValidityPeriod;
            }

            public int getWhetherToShow() {
                return this.whetherToShow;
            }

            public int getWhetherToSkip() {
                return this.whetherToSkip;
            }

            public void setAdJumpUrl(String adJumpUrl) {
                this.adJumpUrl = adJumpUrl;
            }

            public void setAdShowPicUrl(String adShowPicUrl) {
                this.adShowPicUrl = adShowPicUrl;
            }

            public void setAdShowTime(int adShowTime) {
                this.adShowTime = adShowTime;
            }

            public void setAdShowVideoUrl(String adShowVideoUrl) {
                this.adShowVideoUrl = adShowVideoUrl;
            }

            public void setAdValidityPeriod(String adValidityPeriod) {
                this.adValidityPeriod = adValidityPeriod;
            }

            public void setWhetherToShow(int whetherToShow) {
                this.whetherToShow = whetherToShow;
            }

            public void setWhetherToSkip(int whetherToSkip) {
                this.whetherToSkip = whetherToSkip;
            }
        }

        /**
         * Guide screen settings: a list of picture URLs and a vid string; picUrls is null, not an
         * empty list, when unset.
         */
        public static class GuideConfigBean implements Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public List<String> picUrls;
            public String vid;

            public List<String> getPicUrls() {
                return this.picUrls;
            }

            public String getVid() {
                return this.vid;
            }

            public void setPicUrls(List<String> picUrls) {
                this.picUrls = picUrls;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }
        }

        /**
         * Holds one picture URL for the splash screen, with a getter and setter.
         */
        public static class SplashScreenBean implements Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String picUrl;

            public String getPicUrl() {
                return this.picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }
    }
}
