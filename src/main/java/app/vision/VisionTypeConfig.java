/*
 * Overrides e() to return a fixed value; superclass built with null.
 */
package app.vision;

import com.huawei.hiai.vision.common.b_2;

public class VisionTypeConfig extends b_2 {
    @Override
    public int e() {
        return 65537;
    }

    protected VisionTypeConfig() {
        super(null);
    }
}
