/*
 * Carries a URL to route with its context, scene and URL-mapping flag; requests are made through
 * Builder.
 */
package ctrip.foundation.crouter.core;

import android.content.Context;

/** A URL to open, with the context and scene it comes from. */
public class CTUriRequest {
    private Context context;
    private String url;
    private String scene;
    /**
     * Mapping is on unless a builder turns it off.
     */
    private boolean urlMappingEnable = true;

    public Context getContext() { return context; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getScene() { return scene; }
    public boolean isUrlMappingEnable() { return urlMappingEnable; }

    public static class Builder {
        /**
         * Each Builder fills one instance, and build returns that same object. Setting values
         * after build changes the request already handed out, so use a builder once.
         */
        private final CTUriRequest request = new CTUriRequest();

        public Builder context(Context context) { request.context = context; return this; }
        public Builder url(String url) { request.url = url; return this; }
        public Builder scene(String scene) { request.scene = scene; return this; }
        public Builder urlMappingEnable(boolean enable) { request.urlMappingEnable = enable; return this; }

        /** A new request with the same values as the given one. */
        public CTUriRequest copy(CTUriRequest from) {
            // Copies the fields into this builder's own request; the context is shared by
            // reference.
            return context(from.context).url(from.url).scene(from.scene).urlMappingEnable(from.urlMappingEnable).build();
        }

        public CTUriRequest build() { return request; }
    }
}
