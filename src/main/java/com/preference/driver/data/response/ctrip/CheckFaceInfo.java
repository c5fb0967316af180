/*
 * Holds a boolean result plus a nested dialog object; the dialog carries a title, body text and a
 * list of buttons, each with a display name, a page name and a primary flag.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

import java.util.List;

public class CheckFaceInfo extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean check;
    /**
     * Null when the response has no dialog, and Dialog.btns can be null too, so a chain like
     * getDialog().getBtns() needs a null check at each step.
     */
    private Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static nested, so it can be created and filled without an outer CheckFaceInfo instance.
     */
    public static class Dialog {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String body;
        private List<Btns> btns;
        private String title;

        public String getBody() {
            return body;
        }

        public List<Btns> getBtns() {
            return btns;
        }

        public String getTitle() {
            return title;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setBtns(List<Btns> btns) {
            this.btns = btns;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A different type from PushMessageInfo.Btns despite the same simple name: this one has a page
     * name and no uri or params.
     */
    public static class Btns {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String name;
        private String pagename;
        private boolean primary;

        public String getName() {
            return name;
        }

        public String getPagename() {
            return pagename;
        }

        public boolean isPrimary() {
            return primary;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPagename(String pagename) {
            this.pagename = pagename;
        }

        public void setPrimary(boolean primary) {
            this.primary = primary;
        }
    }
}
