/*
 * Reads and writes the current user's mood text through VCardAPI for a profile view. loadMood
 * fetches the profile for the view's JID and shows the mood of the first returned entry.
 * updateMood sends the view's current text and, only when the server reports success, posts a
 * ChangeMood event on the default EventBus and writes the text back to the view.
 * setPersonalInfoView must be called first, since both methods read the view.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.vallalia.im.base.jsonbean.GetMoodResult;
import com.vallalia.im.base.jsonbean.SetMoodResult;
import com.vallalia.im.base.presenter.IEditMyProfilePresenter;
import com.vallalia.im.base.presenter.views.IMyProfileView;
import com.vallalia.im.base.protocol.ProtocolCallback;
import com.vallalia.im.base.protocol.VCardAPI;
import com.vallalia.im.base.util.EventBusEvent;
import com.vallalia.im.base.util.ListUtil;

import de.greenrobot.event.EventBus;

public class EditMyProfilePresenter implements IEditMyProfilePresenter {

    IMyProfileView profileView;

    @Override
    public void setPersonalInfoView(IMyProfileView profileView) {

        this.profileView = profileView;
    }

    @Override
    public void updateMood() {

        // Captured as final for the callback; an empty or null mood sends no request at all.
        final String mood = profileView.getMood();
        if(!TextUtils.isEmpty(mood))
        {
            VCardAPI.setMyUserProfile(mood, new ProtocolCallback.UnitCallback<SetMoodResult>() {
                @Override
                public void onCompleted(SetMoodResult response) {
                    // Only a true ret triggers the event and the view update; failures leave both
                    // unchanged.
                    if(response.ret)
                    {
                        EventBus.getDefault().post(new EventBusEvent.ChangeMood(mood));
                        profileView.setMood(mood);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @Override
    public void loadMood() {

        VCardAPI.getUserProfile(profileView.getJid(), new ProtocolCallback.UnitCallback<GetMoodResult>() {
            @Override
            public void onCompleted(GetMoodResult response) {
                if(response.ret && !ListUtil.isEmpty(response.data))
                {
                    // Only the first entry's M is used, even when more are returned.
                    String mood = response.data.get(0).M;
                    profileView.setMood(mood);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
