/*
 * Opens a full-screen black page that plays one video with the platform VideoView and its
 * MediaController. onCreate reads the parameters, builds the view and sets the URI; playback
 * starts only once the player is prepared, and onPause and onDestroy pause and stop it.
 */
package ctrip.base.ui.videoplayer.page;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

/**
 * Full-screen video page. Plays the video of the intent extra "params"
 * ({@link CTVideoPlayerPagerParams}), looping unless isNotLooping is set. Without a video url the
 * page closes at once.
 */
public class CTVideoPlayerActivity extends Activity {
    public static final String KEY_PARAMS = "params";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CTVideoPlayerPagerParams params = null;
        if (getIntent() != null) {
            Object extra = getIntent().getSerializableExtra(KEY_PARAMS);
            if (extra instanceof CTVideoPlayerPagerParams) {
                params = (CTVideoPlayerPagerParams) extra;
            }
        }
        if (params == null || TextUtils.isEmpty(params.videoUrl)) {
            finish();
            return;
        }
        // A null isNotLooping counts as false, so the video loops unless the flag is explicitly
        // true.
        final boolean looping = !Boolean.TRUE.equals(params.isNotLooping);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        videoView.setMediaController(new MediaController(this));
        // Looping is set on the prepared MediaPlayer because VideoView itself takes no looping
        // flag, and start waits until preparation is done.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(looping);
            videoView.start();
        });
        videoView.setVideoURI(Uri.parse(params.videoUrl));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView stays null when onCreate returned early, hence the null checks here and in
        // onDestroy.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
