/*
 * Keeps the user's favourite emotion images in step between a local directory and a remote config
 * entry stored under "kCollectionCacheKey". Every method refreshes the view's list from the file
 * names in EmotionUtils.EMOJICON_DIR, so setView must be called before any other method. Deleting
 * removes the files at once. A background task then drops the matching items from the cached
 * collection JSON and sends the reduced list. Adding copies the images into the directory and
 * uploads each one, then asks a persistence endpoint for a lasting URL and sends the grown list
 * once every upload has reported back.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vallalia.im.base.common.BackgroundExecutor;
import com.vallalia.im.base.common.CommonUploader;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.jsonbean.GeneralStringJson;
import com.vallalia.im.base.jsonbean.RemoteConfig;
import com.vallalia.im.base.jsonbean.UploadImageResult;
import com.vallalia.im.base.module.Dictionary;
import com.vallalia.im.base.presenter.IManageEmotionPresenter;
import com.vallalia.im.base.presenter.model.IDictionaryDataModel;
import com.vallalia.im.base.presenter.model.impl.DictionaryDataModel;
import com.vallalia.im.base.presenter.views.IManageEmotionView;
import com.vallalia.im.base.protocol.ConfigAPI;
import com.vallalia.im.base.protocol.HttpRequestCallback;
import com.vallalia.im.base.protocol.HttpUrlConnectionHandler;
import com.vallalia.im.base.protocol.Protocol;
import com.vallalia.im.base.protocol.ProtocolCallback;
import com.vallalia.im.base.transit.IUploadRequestComplete;
import com.vallalia.im.base.transit.UploadImageRequest;
import com.vallalia.im.base.util.Constants;
import com.vallalia.im.base.util.EmotionUtils;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.QtalkStringUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManageEmotionPresenter implements IManageEmotionPresenter{

    /**
     * Source of the locally cached config entry whose JSON value holds the emotion collection
     * list.
     */
    IDictionaryDataModel dictionaryDataModel = new DictionaryDataModel();

    /**
     * Supplies the selected files and receives the refreshed list.
     */
    IManageEmotionView view;

    @Override
    public boolean deleteEmotions() {
        // Files are deleted here on the calling thread. Only their names travel to the background
        // task, where they are matched against each item's imageName.
        List<File> deletedEmotions = view.getDeletedEmotions();
        final List fileNames = new ArrayList(deletedEmotions.size());
        for (File deletedEmotion : deletedEmotions) {
            fileNames.add(deletedEmotion.getName());
            deletedEmotion.delete();
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Category 1 with key "kCollectionCacheKey" is the same entry addEmotions reads;
                // an empty value leaves the list empty.
                Dictionary dict = dictionaryDataModel.getDictOfCategoryByKey("kCollectionCacheKey", 1);
                List<RemoteConfig.EmotionItem> collectionList = new ArrayList<>();
                if (!TextUtils.isEmpty(dict.value))
                    collectionList =JsonUtils.getGson().fromJson(dict.value, new TypeToken<List<RemoteConfig.EmotionItem>>() {
                    }.getType());

                for (int i = 0; i < collectionList.size() && collectionList.size() != 0; i++) {
                    RemoteConfig.EmotionItem emotionItem = collectionList.get(i);
                    // Items are matched by plain file name. For example, with items [a.png, b.gif,
                    // c.png] and names [b.gif], b.gif matches at i=1 and both entries are removed.
                    // i then drops to 0, so the next pass checks c.png at index 1 and no item is
                    // skipped after a removal. Removing the name as well means each name matches
                    // at most one item.
                    int index = fileNames.indexOf(emotionItem.imageName);
                    if (index >= 0) {
                        fileNames.remove(index);
                        collectionList.remove(i);
                        i--;
                    }
                }

                List<RemoteConfig.ConfigItem> configItems = new ArrayList<>();
                RemoteConfig.ConfigItem configItem = new RemoteConfig.ConfigItem();
                configItem.key = "kCollectionCacheKey";
                // An empty collection is stored as the literal "[]". Unlike addEmotions, no
                // version is copied from the cached entry.
                configItem.value = collectionList.size() == 0 ? "[]" : JsonUtils.getGson().toJson(collectionList);
                configItems.add(configItem);
                // The callbacks are empty, so the outcome of the remote update is not reported to
                // the view.
                ConfigAPI.setRemoteConfig(CurrentPreference.getInstance().getUserId(), configItems, new ProtocolCallback.UnitCallback<RemoteConfig>() {
                    @Override
                    public void onCompleted(RemoteConfig remoteConfig) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });

        // The view is refreshed from the directory straight away, without waiting for the
        // background update.
        view.setEmotionList(Arrays.asList(EmotionUtils.EMOJICON_DIR.list()));

        return true;
    }

    @Override
    public boolean addEmotions() {
        final List<String> addedEmotions = view.getAddedEmotions();
        // Images are saved locally and the view is updated before any upload begins, so the list
        // shows the new emotions even if the uploads later fail.
        EmotionUtils.saveImgToFavoriteEmojiconDir(QunarIMApp.getContext(),addedEmotions);
        view.setEmotionList(Arrays.asList(EmotionUtils.EMOJICON_DIR.list()));
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Dictionary dict = dictionaryDataModel.getDictOfCategoryByKey("kCollectionCacheKey", 1);
                // Shared by every upload callback below; each successful upload appends one item
                // to it.
                final List<RemoteConfig.EmotionItem> collectionList;
                if (!TextUtils.isEmpty(dict.value))
                    collectionList = JsonUtils.getGson().fromJson(dict.value, new TypeToken<List<RemoteConfig.EmotionItem>>() {
                    }.getType());
                else
                    collectionList = new ArrayList<>();


                final List<RemoteConfig.ConfigItem> configItems = new ArrayList<>();
                final RemoteConfig.ConfigItem configItem = new RemoteConfig.ConfigItem();
                configItem.key = "kCollectionCacheKey";
                // The cached entry's version is sent along with the new value.
                configItem.version = dict.version;
                configItems.add(configItem);

                // counts finished uploads; the config is sent once every added emotion is done, successfully or not
                final int completedCount[] = new int[1];
                // Each added path becomes one upload request of FileType 1. The request carries
                // its own completion callback and is handed to CommonUploader.
                for (Object f:addedEmotions) {
                    UploadImageRequest uploadImageRequest = new UploadImageRequest();
                    uploadImageRequest.FileType=1;
                    uploadImageRequest.filePath=(String)f;
                    uploadImageRequest.requestComplete = new IUploadRequestComplete() {
                        @Override
                        public void onRequestComplete(String filePath,final UploadImageResult uploadImageResult) {

                            // The uploaded URL is given its domain and URL-encoded, because it is
                            // passed as the url query parameter of the persistence request.
                            String httpUrl= URLEncoder.encode(QtalkStringUtils.addFilePathDomain(uploadImageResult.httpUrl));
                            HttpUrlConnectionHandler.executeGet(Constants.Config.PERSISTENT_IMAGE+"?url="+httpUrl,new HttpRequestCallback() {
                                @Override
                                public void onComplete(InputStream response) {

                                    try {
                                        String data=Protocol.parseStream(response);
                                        GeneralStringJson imageUrl=JsonUtils.getGson().fromJson(data,GeneralStringJson.class);
                                        RemoteConfig.EmotionItem emotionItem = new RemoteConfig.EmotionItem();
                                        // The item keeps the URL returned by the persistence
                                        // endpoint, not the upload URL. isGif is decided only by
                                        // the ".gif" suffix of the uploaded file name.
                                        emotionItem.httpUrl = imageUrl.data;
                                        emotionItem.isGif=uploadImageResult.fileName.endsWith(".gif");
                                        emotionItem.imageName = uploadImageResult.fileName;

                                        collectionList.add(emotionItem);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The count is raised after the try block, so a parse failure
                                    // still counts as finished.
                                    synchronized (completedCount) {
                                        completedCount[0]++;

                                    }
                                    // With three added images, the config is sent only when the
                                    // third callback, of any kind, raises the count to 3. If the
                                    // list of added emotions is empty, no request is made at all.
                                    if (completedCount[0] == addedEmotions.size()) {
                                        configItem.value = JsonUtils.getGson().toJson(collectionList);
                                        ConfigAPI.setRemoteConfig(CurrentPreference.getInstance().getUserId(), configItems, null);
                                    }

                                }

                                @Override
                                public void onFailure(Exception exception) {

                                    // A failed persistence request counts as finished but adds no
                                    // item.
                                    synchronized (completedCount) {
                                        completedCount[0]++;

                                    }
                                    if (completedCount[0] == addedEmotions.size()) {
                                        configItem.value = JsonUtils.getGson().toJson(collectionList);
                                        ConfigAPI.setRemoteConfig(CurrentPreference.getInstance().getUserId(), configItems, null);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(String error) {

                                // An upload error also counts toward the total, so one bad file
                                // does not hold back the update for the others.
                                synchronized (completedCount) {
                                    completedCount[0]++;

                                }
                            if (completedCount[0] == addedEmotions.size()) {
                                configItem.value = JsonUtils.getGson().toJson(collectionList);
                                ConfigAPI.setRemoteConfig(CurrentPreference.getInstance().getUserId(), configItems, null);
                            }

                        }
                    };
                    CommonUploader.getInstance().setUploadImageRequest(uploadImageRequest);
                }


            }
        });
        return true;
    }

    @Override
    public void setView(IManageEmotionView view) {
        this.view = view;
    }

    @Override
    public void loadLocalEmotions() {
        // Lists file names only, in whatever order File.list returns them.
        view.setEmotionList(Arrays.asList(EmotionUtils.EMOJICON_DIR.list()));
    }
}
