/*
 * Runs one MediaPlayer at a time for the current model: play creates and prepares it on first
 * call, and onPrepared applies the pending seek, starts the progress ticker and starts playback if
 * play is still wanted. The TextureView listener hands its Surface to whichever player exists, so
 * surface and player may come up in either order. wantPlay, prepared and pendingSeekMs carry
 * requests made before preparation finishes; release drops the player and the play flags, and
 * setPlayerParams releases before taking a new model.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Embedded video player view: plays the URL of its {@link CTVideoPlayerModel} on a TextureView
 * through the platform MediaPlayer and reports state and progress to the model's
 * {@link CTVideoPlayerEvent}. States: "3" loading, "1" playing, "2" paused, "4" completed,
 * "-1" error.
 */
public class CTVideoPlayer extends FrameLayout {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private CTVideoPlayerModel playerModel;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private boolean wantPlay;
    private boolean isMute;
    private boolean ignoreBackgroundAction;
    private boolean pausedByBackground;
    private long pendingSeekMs;

    /**
     * Reports position and length every 500 ms; it reposts itself whatever the state, so it keeps
     * running, paused or not, until release removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                CTVideoPlayerEvent event = getEvent();
                if (event != null) {
                    event.onProgressChanged(getCurrentPosition(), getDuration());
                }
            }
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public CTVideoPlayer(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Releasing first drops any player bound to the old model; mute and start position come from
     * the new model, while a null model leaves the old values in place.
     */
    public void setPlayerParams(CTVideoPlayerModel model) {
        release();
        playerModel = model;
        if (model != null) {
            isMute = model.isMute();
            pendingSeekMs = model.getSeekTime();
        }
    }

    /** When true the player keeps playing when the app goes to the background. */
    public void ignoreListenInBackgroundAction(boolean ignore) {
        ignoreBackgroundAction = ignore;
    }

    public void play() {
        wantPlay = true;
        // While preparing, mediaPlayer is set but prepared is false, so play only records the wish
        // here and onPrepared starts playback.
        if (mediaPlayer == null) {
            preparePlayer();
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            notifyState("1");
        }
    }

    public void pause() {
        wantPlay = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Paused is reported even while still preparing, just as onPrepared reports "2" when play
        // is no longer wanted.
        if (mediaPlayer != null) {
            notifyState("2");
        }
    }

    public void seekToPosition(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            // Seeks before preparation are kept and applied in onPrepared, e.g.
            // seekToPosition(5000) while loading makes the video begin at 5 s.
            pendingSeekMs = positionMs;
        }
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setVolumeMute(boolean mute) {
        isMute = mute;
        if (mediaPlayer != null) {
            // Volume is a 0..1 factor for both channels; the mute flag is stored even without a
            // player, so preparePlayer applies it later.
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean getCurrentIsMute() {
        return isMute;
    }

    /** The app went to the background: pause unless told to ignore it; remember to resume. */
    public void switchToBackgroundPause(String from) {
        if (ignoreBackgroundAction) {
            return;
        }
        // Only a player that is actually playing is marked, so coming back to the foreground does
        // not start a video the user had paused.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            pausedByBackground = true;
            pause();
        }
    }

    /** Back in the foreground: resume what the background pause stopped. */
    public void switchToForeground(String from) {
        if (pausedByBackground) {
            pausedByBackground = false;
            play();
        }
    }

    public void release() {
        mainHandler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        wantPlay = false;
        pausedByBackground = false;
    }

    private CTVideoPlayerEvent getEvent() {
        return playerModel == null ? null : playerModel.getCtVideoPlayerEvent();
    }

    private void notifyState(String state) {
        CTVideoPlayerEvent event = getEvent();
        if (event != null) {
            event.onPlayerStateChanged(state);
        }
    }

    private void preparePlayer() {
        // A missing model or URL is reported as an error at once, without creating a player.
        if (playerModel == null || playerModel.getVideoUrl() == null) {
            notifyState("-1");
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // The field is set before preparation so the listeners below can tell this player from a
        // later one: a callback from a released or replaced player fails the mp == mediaPlayer
        // check and is ignored.
        mediaPlayer = player;
        prepared = false;
        notifyState("3");
        try {
            player.setDataSource(playerModel.getVideoUrl());
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setLooping(!playerModel.isNotLooping());
            // setVolumeMute works on the field just assigned, so the stored mute state reaches the
            // new player.
            setVolumeMute(isMute);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mediaPlayer) return;
                    prepared = true;
                    // pendingSeekMs is cleared once used, so a later prepare starts from the
                    // beginning unless a new seek is set.
                    if (pendingSeekMs > 0) {
                        mp.seekTo((int) pendingSeekMs);
                        pendingSeekMs = 0;
                    }
                    mainHandler.removeCallbacks(progressTask);
                    mainHandler.post(progressTask);
                    if (wantPlay) {
                        mp.start();
                        notifyState("1");
                    } else {
                        notifyState("2");
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mediaPlayer) notifyState("4");
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mediaPlayer) {
                        release();
                        notifyState("-1");
                    }
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource and prepareAsync can throw; the half-built player is released and the
            // error reported.
            release();
            notifyState("-1");
        }
    }
}
