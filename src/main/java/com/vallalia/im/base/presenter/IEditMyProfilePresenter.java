package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IMyProfileView;

/**
 * Loads and updates the mood of the user the profile view shows.
 */
public interface IEditMyProfilePresenter {
    void setPersonalInfoView(IMyProfileView profileView);

    void updateMood();

    void loadMood();
}
