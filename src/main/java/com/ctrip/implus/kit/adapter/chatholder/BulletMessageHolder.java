/*
 * Shows a custom chat message that carries an audio clip and optional text, with a play/pause
 * button, a seek bar and a seconds display. setData parses url, duration, size and text from the
 * message JSON, sizes the bubble from the measured text, and restores the row's look from a state
 * code kept in the message's extend field (idle, playing, paused or stopped). Player callbacks and
 * button taps reach PlaybackHandler, and a PlaybackThread sends it one resume message per second
 * while playing. The handler turns each of those messages into a one-second step of the position,
 * seek bar and time text. The extend code on the shared Message is the state that the button, the
 * handler and the ticker thread all read.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.audio.AudioController;
import com.ctrip.implus.kit.audio.AudioListener;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.SpeechPlayManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.lib.audio.AudioPlayer;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletMessageHolder extends BaseMessageHolder<CustomMessage> implements SeekBar.OnSeekBarChangeListener {

    private ImageView playButton;
    private SeekBar seekBar;
    private CustomMessage customMessage;

    private final int statusStart = 1;
    /**
     * Row playback states, stored as their decimal string in Message.extend, so the state stays
     * with the message when the holder is bound again; PlaybackThread keeps looping only while
     * extend equals the playing code.
     */
    private final int extendIdle = 38;
    private final int extendPlaying = 39;
    private final int extendPaused = 40;
    private final int extendStopped = 41;

    /**
     * Message what codes handled by PlaybackHandler.
     */
    private final int msgStart = 22;
    private final int msgResume = 23;
    private final int msgPause = 24;
    private final int msgStop = 25;

    private Message message3;
    private TextView timeText;
    private ProgressBar progressBar2;

    /**
     * Clip length in whole seconds; it is also the seek bar maximum, so seek progress,
     * playPosition and the time text all count seconds.
     */
    private int duration = 0;
    private String url = "";
    private long size = 0;
    private String text = "";
    private View contentView;
    private TextView contentText;
    /**
     * Pixel width of the text measured at 14dp plus 2dp, or 0 with no text; updateSeekBarLayout
     * reuses it to match the bar to the bubble.
     */
    private float textWidth = 0;
    private AudioController audioController;
    /**
     * Widest text that fits in a maximum-width bubble once the content view's left and right
     * padding are taken out; the padding is read once, in the constructor.
     */
    private final int textWidthLimit;
    /**
     * Current position in seconds as shown by the seek bar and time text; the handler adds one per
     * tick.
     */
    private int playPosition = 0;
    private PlaybackThread playbackThread;
    private AudioListener audioListener;
    private PlaybackHandler playHandler;
    private MessagePlayStatus playStatus;
    private JSONObject contentJson = null, extJson = null;
    /**
     * Bubble widths in pixels: the minimum and maximum for a bubble with a visible bar or text,
     * and the width of a bubble with no text and no bar; the bar gets the space beyond
     * emptyBubbleWidth.
     */
    private int minBubbleWidth;
    private int maxBubbleWidth;
    private int emptyBubbleWidth;

    public BulletMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        contentView = itemView.findViewById(ResourceIds.id.content);
        contentText = (TextView) itemView.findViewById(ResourceIds.id.chat_bullet_msg_content);
        playButton = (ImageView) itemView.findViewById(ResourceIds.id.iv_play);
        seekBar = (SeekBar) itemView.findViewById(ResourceIds.id.seekbar_bullet);
        // The seek bar thumb is replaced by the dot drawable scaled to 12 by 12 dp.
        seekBar.setThumb(getNewDrawable(ResourceIds.drawable.implus_chat_bg_bullet_seek_dot_new, 12, 12));
        timeText = (TextView) itemView.findViewById(ResourceIds.id.chat_bullet_msg_time);
        minBubbleWidth = DensityUtils.dp2px(itemView.getContext(), 115.0f);
        maxBubbleWidth = DensityUtils.dp2px(itemView.getContext(), 253.0f);
        emptyBubbleWidth = DensityUtils.dp2px(itemView.getContext(), 87.0f);
        textWidthLimit = maxBubbleWidth - contentView.getPaddingLeft() - contentView.getPaddingRight();
    }

    public void setAudioController(AudioController audioController) {
        this.audioController = audioController;
    }

    @Override
    public void setData(Message m, CustomMessage t, Conversation conversation) {
        super.setData(m, t, conversation);
        customMessage = t;
        message3 = m;

        contentView.setOnLongClickListener(longClickListener);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // A new handler is made on each bind, on the thread that calls setData; the listener and
        // tickers created later post to this handler.
        playHandler = new PlaybackHandler();

        // The content is JSON whose "ext" object holds url, duration in seconds, size and the
        // text. If parsing fails, these fields stay empty.
        url = "";
        duration = 0;
        size = 0;
        text = "";
        try {
            contentJson = new JSONObject(customMessage.getContent());
            extJson = contentJson.getJSONObject("ext");
            url = extJson.optString("url");
            // Missing keys fall back to 0 or an empty string, so a message without a duration gets
            // a zero-length bar.
            duration = extJson.optInt("duration", 0);
            size = extJson.optLong("size");
            text = extJson.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Player callbacks for this row. They read the holder's fields when they run, so they act
        // on whichever message is bound at that moment.
        audioListener = new AudioListener() {
            @Override
            public void onAudioStarted() {
                // The playing code is set before the ticker starts, because PlaybackThread exits
                // at once unless extend already says playing.
                message3.setPlayStatus(MessagePlayStatus.PLAYING);
                playPosition = 0;
                message3.setExtend(String.valueOf(extendPlaying));
                // The UI changes go through runOnUiThread so they run on the main thread whatever
                // thread the callback arrives on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setImageResource(ResourceIds.drawable.implus_ic_pause);
                        updateSeekBarLayout(true);
                        seekBar.setProgress(0);
                        timeText.setText(formatTime(playPosition));
                    }
                });
                startPlaybackThread(playHandler, playPosition, duration);
                ChatMessageManager.instance().updateAudioStatus(audioController, customMessage, true);
            }

            @Override
            public void onAudioResume() {
                // Resume, pause and stop go through the handler so that they are processed in the
                // same queue as the per-second ticks.
                playHandler.sendEmptyMessage(msgResume);
            }

            @Override
            public void onAudioPause() {
                playHandler.sendEmptyMessage(msgPause);
            }

            @Override
            public void onAudioStop() {
                playHandler.sendEmptyMessage(msgStop);
                // Only a message still marked PLAYING is moved back to PLAY and saved;
                // onAudioFinished does this without the check.
                if (message3.getPlayStatus() == MessagePlayStatus.PLAYING) {
                    message3.setPlayStatus(MessagePlayStatus.PLAY);
                    ChatMessageManager.instance().updateAudioPlayStatus(message3);
                }
            }

            @Override
            public void onAudioFinished() {
                playHandler.sendEmptyMessage(msgStop);
                message3.setPlayStatus(MessagePlayStatus.PLAY);
                ChatMessageManager.instance().updateAudioPlayStatus(message3);
            }

            @Override
            public void onDownloadStarted() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onDownloadComplete(final boolean successful, final String localPath) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful download with a path is written into the content as
                        // localFilePath, where getCurrentFilePath reads it for later playback.
                        if (successful && !TextUtils.isEmpty(localPath)) {
                            setLocalFilePath(customMessage, localPath);
                            ChatMessageManager.instance().updateMessageContent(message3);
                        }

                    }
                });
            }
        };

        // The row resumes its playing or paused look if it was marked playing while the shared
        // player still plays, or was marked paused, without checking the player. The player's
        // position is then compared with duration, and if it lies before the end this row's
        // listener is attached to the player again. For example, extend "39" with the player
        // playing at 5 and a duration of 10 keeps the row playing; otherwise it falls back to idle
        // at 0.
        boolean shouldStart = false;
        if ((StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying)) && AudioPlayer.getInstance(contentView.getContext().getApplicationContext()).isPlaying()) || StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPaused))) {
            playPosition = AudioPlayer.getInstance(context.getApplicationContext()).getCurrentPlayPosition();
            if (playPosition < duration) {
                SpeechPlayManager.instance().updateIMSpeechCallback(context.getApplicationContext(), getCurrentFilePath(), audioListener);
                shouldStart = true;
            }
        }
        if (!shouldStart) {
            playPosition = 0;
            message3.setExtend(String.valueOf(extendIdle));
        }
        playStatus = message3.getPlayStatus();

        // With no text the label is hidden and the bubble takes the fixed empty width.
        if (TextUtils.isEmpty(text)) {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
            contentView.getLayoutParams().width = emptyBubbleWidth;
            textWidth = 0;
        } else {
            // The text is measured at 14dp with a 2dp allowance, in pixels, and the result feeds
            // the bubble width below.
            textWidth = measureTextWidth(text, DensityUtils.dp2px(contentView.getContext().getApplicationContext(), 14.0f)) + DensityUtils.dp2px(contentView.getContext().getApplicationContext(), 2.0f);
            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            // Text wider than the limit gets the maximum bubble; otherwise the bubble is text plus
            // padding, but never below minBubbleWidth. For example, with 40px of padding and a
            // 345px minimum, 200px of text gives 345 and 320px gives 360.
            if (textWidth > textWidthLimit) {
                contentParams.width = maxBubbleWidth;
            } else {
                int padding = contentView.getPaddingLeft() + contentView.getPaddingRight();
                // This is the same as textWidth + padding < minBubbleWidth. In that case the width
                // becomes minBubbleWidth.
                if ((int) textWidth + padding - emptyBubbleWidth < minBubbleWidth - emptyBubbleWidth) {
                    contentParams.width = minBubbleWidth;
                } else {
                    contentParams.width = padding + (int) textWidth;
                }
            }
            contentText.setText(text);
            contentText.setVisibility(View.VISIBLE);
        }

        // The bar counts seconds, so its maximum is the duration.
        seekBar.setMax(duration);
        // Redraws the bound state. Playing sends msgResume, which, because extend already says
        // playing, restarts a missing or finished ticker or counts as a one-second step. Paused
        // sends msgPause to stop any ticker and show the play icon. Any other state shows the idle
        // look, with the full duration in the time text.
        if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying))) {
            updateSeekBarLayout(true);
            playHandler.sendEmptyMessage(msgResume);
            timeText.setText(formatTime(playPosition));
            seekBar.setProgress(playPosition);
        } else if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPaused))) {
            updateSeekBarLayout(true);
            playHandler.sendEmptyMessage(msgPause);
            timeText.setText(formatTime(playPosition));
            seekBar.setProgress(playPosition);
        } else {
            playButton.setImageResource(ResourceIds.drawable.implus_ic_play);
            seekBar.setVisibility(View.GONE);
            seekBar.setProgress(0);
            timeText.setText(formatTime(duration));
        }
    }

    /**
     * Creates a new ticker counting from startIndex toward duration and stores it in
     * playbackThread, replacing the reference; interrupting an older thread is left to the
     * callers.
     */
    private void startPlaybackThread(Handler handler, int startIndex, int duration) {
        playbackThread = new PlaybackThread();
        playbackThread.initThread(handler, startIndex, duration);
        playbackThread.start();
    }

    /**
     * With no text, the bar width grows 30dp per second of clip and is clamped to the room between
     * emptyBubbleWidth and the minimum or maximum bubble; the bubble then grows to fit it. At a
     * density of 1, a 3s clip gives 90, inside 28..166, so the bubble is 177dp; a 10s clip gives
     * 300, clamped to 166, so the bubble is 253dp.
     */
    private void updateSeekBarLayout(boolean show) {
        if (show) {
            if (TextUtils.isEmpty(text)) {
                LinearLayout.LayoutParams seekParams = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
                seekParams.width = DensityUtils.dp2px(itemView.getContext(), 30) * duration;
                if (seekParams.width < minBubbleWidth - emptyBubbleWidth) {
                    seekParams.width = minBubbleWidth - emptyBubbleWidth;
                }
                if (seekParams.width > maxBubbleWidth - emptyBubbleWidth) {
                    seekParams.width = maxBubbleWidth - emptyBubbleWidth;
                }
                contentView.getLayoutParams().width = seekParams.width + emptyBubbleWidth;
            } else {
                LinearLayout.LayoutParams seekParams = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
                if (textWidth > textWidthLimit) {
                    seekParams.width = maxBubbleWidth - emptyBubbleWidth;
                } else {
                    // This uses the same arithmetic as setData minus emptyBubbleWidth, so the bar
                    // plus the empty part equals the bubble width already chosen there.
                    int textWidthPx = contentView.getPaddingLeft() + contentView.getPaddingRight() + (int) textWidth;
                    if (textWidthPx - emptyBubbleWidth < minBubbleWidth - emptyBubbleWidth) {
                        seekParams.width = minBubbleWidth - emptyBubbleWidth;
                    } else {
                        seekParams.width = textWidthPx - emptyBubbleWidth;
                    }
                }
            }
            seekBar.setVisibility(View.VISIBLE);
        } else {
            // Only a text-less bubble shrinks back; a bubble with text keeps the width it was
            // given in setData.
            if (TextUtils.isEmpty(text)) {
                contentView.getLayoutParams().width = emptyBubbleWidth;
            }
            seekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the drag is released, so intermediate progress changes are
        // ignored.
        seekToBar(seekBar);
    }

    /**
     * The seconds ticker and the time text move here, and the player too while playing. When
     * paused, the player is moved when resuming in onClick.
     */
    private void seekToBar(SeekBar seekBar) {
        playPosition = seekBar.getProgress();
        if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying))) {
            // The player takes milliseconds, while the bar counts seconds.
            AudioPlayer.getInstance(context.getApplicationContext()).seekToProgress(playPosition * 1000);
        }
        // A new ticker starts from the dropped position, and it exits at once unless extend says
        // playing; so when idle or paused only the bar and time text move.
        if (playbackThread != null && playbackThread.isAlive()) {
            playbackThread.interrupt();
        }
        startPlaybackThread(playHandler, playPosition, duration);
        timeText.setText(formatTime(playPosition));
    }

    @Override
    public void onClick(View view) {
        // The button acts on the row state. When idle or unset, it stops any other audio and plays
        // this clip; when playing, it pauses; when paused, it resumes; in any other state it stops
        // the player.
        if (view.getId() == ResourceIds.id.iv_play) {
            if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendIdle)) || StringUtils.isEmpty(message3.getExtend())) {
                if (AudioPlayer.getInstance(context.getApplicationContext()).isPlaying()) {
                    SpeechPlayManager.instance().stopAnyway(context.getApplicationContext());
                }
                SpeechPlayManager.instance().playSpeechAnyway(context.getApplicationContext(), message3, getCurrentFilePath(), true, audioListener);
            } else {
                if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying))) {
                    AudioPlayer.getInstance(context.getApplicationContext()).pause();
                } else if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPaused))) {
                    AudioPlayer.getInstance(context.getApplicationContext()).resume();
                    // After resuming, the player jumps to the bar position, so a drag made while
                    // paused takes effect here.
                    AudioPlayer.getInstance(context.getApplicationContext()).seekToProgress(seekBar.getProgress() * 1000);
                } else {
                    AudioPlayer.getInstance(context.getApplicationContext()).stop();
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // An empty list, so a long press offers no actions.
        return Arrays.asList(new ChatMessageManager.PopActions[0]);
    }

    @Override
    protected int getLayoutResId() {
        // The layout side follows isSelf.
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_bullet_right : ResourceIds.layout.implus_recycle_item_chat_bullet_left;
    }

    /**
     * msgResume marks the row as playing and starts a ticker if it isn't playing yet, or if no
     * ticker exists or it has exited before the last second. Otherwise it counts as one tick and
     * adds a second.
     */
    class PlaybackHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == msgResume) {
                if (!StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying))) {
                    message3.setExtend(String.valueOf(extendPlaying));
                    playButton.setImageResource(ResourceIds.drawable.implus_ic_pause);
                    startPlaybackThread(playHandler, playPosition, duration);
                } else {
                    // A dead ticker is restarted only while at least two seconds remain, because
                    // the ticker's final msgResume may arrive after it has exited. For example,
                    // with duration 10 the ticker sends ten messages; the last arrives with
                    // playPosition 9, and since 9 is not below 9 it is counted as the step to 10
                    // and no new ticker starts.
                    if (playbackThread == null || (!playbackThread.isAlive() && playPosition < duration - 1)) {
                        playButton.setImageResource(ResourceIds.drawable.implus_ic_pause);
                        startPlaybackThread(playHandler, playPosition, duration);
                    } else {
                        playPosition++;
                        // Ticks past the end still increase playPosition but are not shown.
                        if (playPosition <= duration) {
                            timeText.setText(formatTime(playPosition));
                            seekBar.setProgress(playPosition);
                        }
                    }
                }
            } else if (msg.what == msgPause) {
                // Pause stops the ticker and keeps playPosition, so a later msgResume restarts
                // counting from the same second.
                if (playbackThread != null && playbackThread.isAlive()) {
                    playbackThread.interrupt();
                }
                message3.setExtend(String.valueOf(extendPaused));
                playButton.setImageResource(ResourceIds.drawable.implus_ic_play);
            } else if (msg.what == msgStop) {
                // Stop marks the row stopped, and resetPlayer then returns it to idle at position
                // 0.
                if (!StringUtils.isEquals(message3.getExtend(), String.valueOf(extendStopped))) {
                    message3.setExtend(String.valueOf(extendStopped));
                    resetPlayer();
                }
            }
        }
    }

    /**
     * A ticker that sleeps one second at a time and sends msgResume after each second while extend
     * says playing. It keeps its own progress count, separate from the holder's playPosition.
     */
    class PlaybackThread extends Thread {

        public Handler handler;
        public int progress = 0;
        public int duration = 0;

        public void initThread(Handler threadHandler, int progress, int duration) {
            this.handler = threadHandler;
            this.progress = progress;
            this.duration = duration;
        }

        @Override
        public void run() {
            try {
                while (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying))) {
                    if (handler != null) {
                        // Nothing left to play: the bar is disabled and the handler is asked to
                        // stop.
                        if (duration - progress <= 0) {
                            postSeekBarDisabled();
                            handler.sendEmptyMessage(msgStop);
                            return;
                        }
                        // Last second: the thread sleeps the remaining time, sends the final tick,
                        // disables the bar and ends without sending msgStop; resetPlayer enables
                        // the bar again when a stop arrives.
                        if (duration - progress <= 1) {
                            Thread.sleep((duration - progress) * 1000);
                            if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying))) {
                                handler.sendEmptyMessage(msgResume);
                                postSeekBarDisabled();
                            }
                            return;
                        }
                        // An interrupt from a pause, seek or reset ends this sleep with an
                        // InterruptedException, which the catch below absorbs, and the thread
                        // ends.
                        Thread.sleep(1000);
                        progress += 1;
                        if (StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying))) {
                            handler.sendEmptyMessage(msgResume);
                        }
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The change is posted through the handler so that it runs on the handler's thread rather
         * than on the ticker thread.
         */
        private void postSeekBarDisabled() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setSeekBarEnabled(false);
                }
            });
        }
    }

    /**
     * Returns an empty string until a download has stored a path, or when the content does not
     * parse.
     */
    private String getCurrentFilePath() {
        return readLocalFilePath(customMessage);
    }

    /**
     * Rewrites the message content with ext.localFilePath added; if the content fails to parse as
     * JSON, it is left unchanged.
     */
    private void setLocalFilePath(CustomMessage customMessage, String filePath) {
        try {
            JSONObject obj = new JSONObject(customMessage.getContent());
            obj.optJSONObject("ext").put("localFilePath", filePath);
            customMessage.setContent(obj.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private String readLocalFilePath(CustomMessage customMessage) {
        String filePath = "";
        try {
            JSONObject obj = new JSONObject(customMessage.getContent());
            filePath = obj.optJSONObject("ext").optString("localFilePath", "");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return filePath;
    }

    /**
     * Returns the row to idle: the bar is enabled and emptied, the time shows the full duration,
     * any ticker is interrupted and the bar is hidden.
     */
    private void resetPlayer() {
        setSeekBarEnabled(true);
        message3.setExtend(String.valueOf(extendIdle));
        playButton.setImageResource(ResourceIds.drawable.implus_ic_play);
        playPosition = 0;
        seekBar.setProgress(0);
        timeText.setText(formatTime(duration));
        if (playbackThread != null && playbackThread.isAlive()) {
            playbackThread.interrupt();
        }
        updateSeekBarLayout(false);
    }

    /**
     * Sets all four interaction flags together, so a disabled bar can neither be dragged nor
     * focused.
     */
    private void setSeekBarEnabled(boolean enabled) {
        if (enabled) {
            seekBar.setClickable(true);
            seekBar.setEnabled(true);
            seekBar.setSelected(true);
            seekBar.setFocusable(true);
        } else {
            seekBar.setClickable(false);
            seekBar.setEnabled(false);
            seekBar.setSelected(false);
            seekBar.setFocusable(false);
        }
    }

    /**
     * Formats whole seconds with a fixed minute of 0 and two-digit seconds: 5 gives "0:05" and 42
     * gives "0:42".
     */
    private String formatTime(int progress) {
        return "0:" + (progress > 9 ? progress : "0" + progress);
    }

    /**
     * Measures with a fresh Paint at the given pixel size; returns 0 for empty text or a size that
     * is not positive.
     */
    private float measureTextWidth(String text, int textSize) {
        float textWidth = 0;
        if (!StringUtils.isEmpty(text) && textSize > 0) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            textWidth = paint.measureText(text);
        }
        return textWidth;
    }

    /**
     * 缩小图片
     */
    public BitmapDrawable getNewDrawable(int id, int dpWidth, int dpHeight) {
        // The full resource is decoded, then scaled with filtering to the requested dp size in
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);

        int width = DensityUtils.dp2px(context, dpWidth);
        int height = DensityUtils.dp2px(context, dpHeight);
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(null, bitmap1);
    }
}
