/*
 * Subclass of b_2 that passes its context to the parent and overrides e() to return the constant
 * 262145.
 */
package vision;

import android.content.Context;

import com.huawei.hiai.vision.common.b_2;

import app.model2.ConversationTypes;

public class VisionEngine extends b_2 {

    private ConversationTypes helper = new ConversationTypes();

    public VisionEngine(Context context) {
        super(context);
    }

    @Override
    public int e() {
        return 262145;
    }
}
