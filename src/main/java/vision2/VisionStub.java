/*
 * Subclass of b_2 built with a null argument; its e() always throws NullPointerException.
 */
package vision2;

import com.huawei.hiai.vision.common.b_2;

public class VisionStub extends b_2 {
    @Override
    public int e() {
        throw null;
    }

    protected VisionStub() {
        super(null);
    }
}
