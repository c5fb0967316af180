/*
 * Holds a response made of a carousel list of text-and-uri entries, an icon string, a show flag
 * and a popup; the popup groups a title, a button list, a checklist of strings and a
 * string-to-string map. All nested types are static and plain, with no logic or validation.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

import java.util.List;
import java.util.Map;

public class SecuritySettingInfo extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Carousel> carousel;
    private String icon;
    /**
     * Primitive, so it reads false when absent; its getter is named isIsshow because the field
     * name already starts with is.
     */
    private boolean isshow;
    private Popup popup;


    public List<Carousel> getCarousel() {
        return carousel;
    }

    public String getIcon() {
        return icon;
    }

    public Popup getPopup() {
        return popup;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setCarousel(List<Carousel> carousel) {
        this.carousel = carousel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    /**
     * Has the same two fields as Btn, yet the two are separate types, so one cannot be passed
     * where the other is expected.
     */
    public static class Carousel {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String text;
        private String uri;

        public String getText() {
            return text;
        }

        public String getUri() {
            return uri;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    public static class Popup {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<Btn> btns;
        private List<String> checklist;
        /**
         * Iteration order follows whatever map implementation is stored here; a HashMap gives no
         * fixed order, so listing items in sequence depends on the map type set.
         */
        private Map<String, String> items;
        private String title;

        public List<Btn> getBtns() {
            return btns;
        }

        public List<String> getChecklist() {
            return checklist;
        }

        public Map<String, String> getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }

        public void setBtns(List<Btn> btns) {
            this.btns = btns;
        }

        public void setChecklist(List<String> checklist) {
            this.checklist = checklist;
        }

        public void setItems(Map<String, String> items) {
            this.items = items;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Singular Btn, distinct from the Btns classes nested in CheckFaceInfo and PushMessageInfo.
     */
    public static class Btn {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String text;
        private String uri;

        public String getText() {
            return text;
        }

        public String getUri() {
            return uri;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
