/*
 * Holds compression settings that Gson maps from the JSON keys "scale" and "quality", defaulting
 * to scale 1 and quality 30.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class CompressConfig {

    @SerializedName("scale")
    private float scale = 1;
    @SerializedName("quality")
    private int quality = 30;

    public CompressConfig() {

    }

    public CompressConfig(float scale, int quality) {
        this.scale = scale;
        this.quality = quality;
    }
}
