/*
 * Renders a voice message bubble and drives its playback. setData stores the message and builds a
 * fresh AudioPlayListener. Its callbacks move the message between PLAYING and PLAY, report each
 * change to ChatMessageManager together with the AudioController, swap the animation drawable, and
 * show or hide a download spinner. A tap on the bubble either stops the audio the controller
 * reports as playing or starts it through AudioPlayerManager with that listener. The bubble width
 * grows with the duration between fixed limits, and the long-press menu offers one audio output
 * choice read from a shared preference.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.audio.AudioController;
import com.ctrip.implus.kit.audio.AudioPlayListener;
import com.ctrip.implus.kit.events.AudioMessageFinishedEvent;
import com.ctrip.implus.kit.manager.AudioPlayerManager;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.Arrays;
import java.util.List;

public class AudioMessageHolder extends BaseMessageHolder<AudioMessage> {
    private ImageView animView;
    private TextView timeView;
    private View lengthView;
    private View readStatusView;
    /**
     * audioMessage and message2 hold the last bound content and message. onClick and getAudioPath
     * read them, so both rely on setData having run.
     */
    private AudioMessage audioMessage;
    /*录音最小长度*/
    private int minWidth;
    /*录音最大长度*/
    private int maxWidth;
    private ProgressBar loadingView;
    private AudioPlayListener audioListener;
    private Message message2;
    private MessagePlayStatus playStatus;
    private Context context2;
    /**
     * Set through setAudioController. Every audio-status check and update this holder makes on
     * ChatMessageManager passes it along.
     */
    private AudioController audioController;

    public void setAudioController(AudioController audioController) {
        this.audioController = audioController;
    }

    public AudioMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        this.context2 = context;
        timeView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.recorder_time);
        animView = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.id_recorder_anim);
        loadingView = (ProgressBar) FindViewUtils.findView(itemView, ResourceIds.id.loading_status);
        lengthView = itemView.findViewById(ResourceIds.id.recorder_length);
        readStatusView = itemView.findViewById(ResourceIds.id.read_status);
        // The bubble is the tap and long-press target. Taps on any other view fall through to
        // BaseMessageHolder.onClick.
        lengthView.setOnClickListener(this);
        lengthView.setOnLongClickListener(longClickListener);

        // Width limits in pixels, converted once from 60dp and 210dp for this device's density.
        minWidth = DensityUtils.dp2px(itemView.getContext(), 60f);
        maxWidth = DensityUtils.dp2px(itemView.getContext(), 210f);

    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_audio_right : ResourceIds.layout.implus_recycle_item_chat_audio_left;
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // The stored flag defaults to true when unset. True offers only EARPIECE and false only
        // SPEAKER, so the menu always holds a single output entry.
        if (SharedPreferencesUtils.get(context2, "play_speaker", true)) {
            return Arrays.asList(ChatMessageManager.PopActions.EARPIECE);
        } else {
            return Arrays.asList(ChatMessageManager.PopActions.SPEAKER);
        }
    }

    @Override
    public void setData(Message message, AudioMessage content, Conversation conversation) {
        // super.setData runs first, so sender info and send status are bound before the
        // audio-specific state.
        super.setData(message, content, conversation);
        this.audioMessage = content;
        this.message2 = message;
        final Message boundMessage = message;
        final AudioMessage boundAudio = content;
        final MessagePlayStatus boundPlayStatus = message.getPlayStatus();
        animView.setBackgroundResource(isSelf ? ResourceIds.drawable.implus_voice_anim_self : ResourceIds.drawable.implus_voice_anim_other);
        // A new listener is made on each bind so callbacks update the message bound when it was made.
        // View changes go through runOnUiThread, so callbacks may arrive on any thread.
        audioListener = new AudioPlayListener() {
            @Override
            public void onAudioStarted() {
                // The message is marked PLAYING before the controller update, so a later setData
                // for this message takes the replay branch below.
                boundMessage.setPlayStatus(MessagePlayStatus.PLAYING);
                ChatMessageManager.instance().updateAudioStatus(audioController, boundAudio, true);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires the play drawables to be AnimationDrawable resources;
                        // start() then runs the frame animation.
                        animView.setBackgroundResource(isSelf ? ResourceIds.drawable.implus_chat_play_self
                                : ResourceIds.drawable.implus_chat_play_other);
                        ((AnimationDrawable) animView.getBackground()).start();
                    }
                });
            }

            @Override
            public void onAudioStop() {
                // Acts only while the status is PLAYING, so a stop for audio that never started or
                // has already finished changes nothing.
                if (boundMessage.getPlayStatus() == MessagePlayStatus.PLAYING) {
                    boundMessage.setPlayStatus(MessagePlayStatus.PLAY);
                    ChatMessageManager.instance().updateAudioPlayStatus(boundMessage);
                    ChatMessageManager.instance().updateAudioStatus(audioController, boundAudio, false);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            animView.setBackgroundResource(isSelf ? ResourceIds.drawable.implus_voice_anim_self
                                    : ResourceIds.drawable.implus_voice_anim_other);
                        }
                    });
                }
            }

            @Override
            public void onAudioFinished() {
                // Unlike onAudioStop, finishing resets the status to PLAY without checking it, and
                // saves the change through updateAudioPlayStatus.
                boundMessage.setPlayStatus(MessagePlayStatus.PLAY);
                ChatMessageManager.instance().updateAudioPlayStatus(boundMessage);
                ChatMessageManager.instance().updateAudioStatus(audioController, boundAudio, false);
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        animView.setBackgroundResource(isSelf ? ResourceIds.drawable.implus_voice_anim_self
                                : ResourceIds.drawable.implus_voice_anim_other);
                        // The status passed is the value captured at bind time. For a message first
                        // played here, the event carries UNPLAY even though the message is now PLAY.
                        EventBusHelper.post(new AudioMessageFinishedEvent(boundMessage, boundPlayStatus));
                    }
                });
            }

            @Override
            public void onDownloadStarted() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onDownloadComplete(final boolean isSuccess, final String path2) {
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // The downloaded path is stored on the content and saved with
                        // updateMessageContent only on success with a non-empty path. A failure
                        // just hides the spinner.
                        if (isSuccess && !TextUtils.isEmpty(path2)) {
                            boundAudio.setPath(path2);
                            ChatMessageManager.instance().updateMessageContent(boundMessage);
                        }
                    }
                });
            }
        };
        // The duration is shown followed by a double quote; for example, 12 shows as 12".
        timeView.setText(audioMessage.getDuration() + "\"");
        playStatus = message2.getPlayStatus();
        // The unread dot shows only while the status is UNPLAY. Not every layout has the dot,
        // hence the null check.
        if (null != readStatusView) {
            readStatusView.setVisibility(message2.getPlayStatus() == MessagePlayStatus.UNPLAY ? View.VISIBLE : View.GONE);
        }

        // If this message is still playing when the row is bound again, playback is requested
        // again with the new listener so callbacks reach the current views. This is skipped when
        // the message has neither a URL nor a local path.
        if (message2.getPlayStatus() == MessagePlayStatus.PLAYING || ChatMessageManager.instance().isAudioPlaying(audioController, audioMessage)) {
            if (!TextUtils.isEmpty(audioMessage.getUrl()) || !TextUtils.isEmpty(audioMessage.getPath())) {
                AudioPlayerManager.instance()
                        .playAudioAnyway(itemView.getContext(), message2, getAudioPath(), true, audioListener);
            }
        }

        ViewGroup.LayoutParams params = lengthView.getLayoutParams();
        // The width is 20dp per unit of duration, clamped to the 60dp–210dp range. For example, 2
        // gives 40dp and is raised to 60dp, 5 gives 100dp, and 15 gives 300dp and is cut to 210dp.
        params.width = (int) DensityUtils.dp2px(itemView.getContext(), 20) * audioMessage.getDuration();
        if (params.width < minWidth) {
            params.width = minWidth;
        }
        if (params.width > maxWidth) {
            params.width = maxWidth;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap hides the unread dot at once. If a URL or path exists, it stops the audio when the
        // controller reports it playing and starts it otherwise.
        if (v == lengthView) {
            if (null != readStatusView) {
                readStatusView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(audioMessage.getUrl()) || !TextUtils.isEmpty(audioMessage.getPath())) {
                if (ChatMessageManager.instance().isAudioPlaying(audioController, audioMessage)) {
                    AudioPlayerManager.instance().stopAnyway(itemView.getContext());
                    ChatMessageManager.instance().updateAudioStatus(audioController, audioMessage, false);
                } else {
                    AudioPlayerManager.instance()
                            .playAudioAnyway(itemView.getContext(), message2, getAudioPath(), true, audioListener);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Only the local path is handed to the player. The URL is used only to decide whether a tap or
     * rebind may request playback.
     */
    private String getAudioPath() {
        return audioMessage.getPath();
    }
}
