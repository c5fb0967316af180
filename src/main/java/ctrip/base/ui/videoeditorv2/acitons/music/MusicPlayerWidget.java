package ctrip.base.ui.videoeditorv2.acitons.music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slot in the video editor's top bar where the background-music control sits; the top menu hands
 * it out to the editor.
 */
public class MusicPlayerWidget extends FrameLayout {

    public MusicPlayerWidget(Context context) {
        this(context, null);
    }

    public MusicPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
