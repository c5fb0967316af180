/*
 * Fluent builder for a signed image URL. resize, crop and format only set state, and build
 * assembles the source, operations, token and format. The token is added only when both width and
 * height are positive, so without a resize the result is the source plus any explicit format.
 * toString returns build().
 */
package com.vallalia.upd.app.client;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public class URLBuilder {
    private String source;

    /**
     * When left null and a resize is set, build fills this from the source's suffix and keeps it
     * for later builds.
     */
    private String format = null;

    private boolean crop = false;

    private int width = 0;

    private int height = 0;

    URLBuilder(String source) {
        // A null source throws NullPointerException at construction.
        Preconditions.checkNotNull(source);
        this.source = source;
    }

    public URLBuilder resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public URLBuilder crop() {
        this.crop = true;
        return this;
    }

    public URLBuilder format(String format) {
        this.format = format;
        return this;
    }

    public String build() {
        StringBuilder url = new StringBuilder(source);
        if (width > 0 && height > 0) {
            // Without crop the "_r" resize marker is added; crop() leaves it out.
            if (!crop)
                url.append("_r");
            url.append('_').append(width).append('x').append(height);
            // Example: source "a.jpg", resize(200, 100) and no crop. The token hashes magicHead +
            // "a.jpg_r_200x100" + magicEnd, and the URL becomes "a.jpg_r_200x100_<token>.jpg".
            StringBuilder key = new StringBuilder(ClientBase.magicHead).append(url).append(ClientBase.magicEnd);
            String token = ClientBase.createImageToken(key);
            url.append('_').append(token);
            if (Strings.isNullOrEmpty(format))
                format = ClientBase.suffixOf(source);
        }
        if (!Strings.isNullOrEmpty(format))
            url.append(format.toLowerCase());
        return url.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
