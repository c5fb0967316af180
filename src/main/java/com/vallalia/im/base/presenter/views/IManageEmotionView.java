/*
 * Emotion management contract: takes the list, supplies added names and deleted files.
 */
package com.vallalia.im.base.presenter.views;

import java.io.File;
import java.util.List;

public interface IManageEmotionView {
    public void setEmotionList(List<String> emotions);
    public List<String> getAddedEmotions();
    public List<File> getDeletedEmotions();
}
