/*
 * Image browsing contract: the view names a conversation and receives PreImage entries, each
 * holding an original and a small URL. PreImage orders, compares and hashes by originUrl alone,
 * ignoring smallUrl.
 */
package com.vallalia.im.base.presenter.views;

import java.util.List;

public interface IBrowsingConversationImageView {
    String getConversationId();

    void setImageList(List<PreImage> data);

    public class PreImage implements Comparable<PreImage> {

        public String originUrl;
        public String smallUrl;

        @Override
        public int compareTo(PreImage preImage) {
            // Ordering matches equals, so a TreeSet or HashSet keeps one entry per originUrl.
            return originUrl.compareTo(preImage.originUrl);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (obj instanceof PreImage) {
                // originUrl must be set on this object, or comparing dereferences null.
                return originUrl.equals(((PreImage) obj).originUrl);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return originUrl == null ? 0 : originUrl.hashCode();
        }
    }

}
