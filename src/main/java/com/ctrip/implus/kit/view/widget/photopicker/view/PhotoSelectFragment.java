/*
 * Shows a grid of device photos from one album, or from the recent photos, so the user can pick
 * several and send their file paths to the host activity. In onViewCreated it builds the grid
 * adapter, shows a progress dialog and asks PhotoSelectorDomain to load photos into
 * reccentListener, which closes the dialog and fills the grid. Picks are kept in the static
 * PhotoPickerActivity.selected list, which is shared with the activity, and the send button reads
 * that list. Column count, limit and camera tile also come from PhotoPickerActivity statics. Each
 * method first checks PatchProxy and returns early when a redirect for its id is supported.
 */
package com.ctrip.implus.kit.view.widget.photopicker.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.gallery.ImageItem;
import com.ctrip.implus.kit.view.gallery.ImageGalleryLauncher;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.PhotoModel;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.PhotoSelectorAdapter;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.PhotoSelectorDomain;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends Fragment {
    private static final String PROGRESS_DIALOG_TAG = "progress_dialog_photo";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance held in a static so that newInstance hands back the same fragment until
     * onDestroy clears it.
     */
    private static PhotoSelectFragment selectedFragment;
    /**
     * Album name read from the arguments; empty or the localized latest-photo label means the
     * recent photos.
     */
    private String album;
    private PhotoSelectorDomain photoSelectorDomain;
    private PhotoSelectorAdapter photoAdapter;
    private GridView gvPhotos;
    private Button sendBtn;
    /**
     * Host activity taken in onAttach; it receives the chosen paths when the send button is
     * pressed.
     */
    private OnSendSelectedListener mSendCallback;

    /**
     * Called with the loaded photo list, which it changes in place before handing it to the
     * adapter.
     */
    private OnLocalReccentListener reccentListener = new OnLocalReccentListener() {
        @Override
        public void onPhotoLoaded(List<PhotoModel> model) {
            if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 4172, new Class[]{List.class}).isSupported) {
                return;
            }

            // With the camera enabled, an empty PhotoModel is put at index 0 as the camera tile,
            // so 3 loaded photos become 4 grid items and the first photo moves to position 1.
            if (PhotoPickerActivity.mShowCamera) {
                model.add(0, new PhotoModel());
            }
            //如果有预选好的图片，则选中
            for (PhotoModel model1 : PhotoPickerActivity.selected) {
                // The match uses PhotoModel.equals, so a picked photo is checked again only when
                // the loaded copy counts as equal to the stored one.
                if (model.contains(model1)) {
                    model.get(model.indexOf(model1)).setChecked(true);
                }
            }
            // The dialog is closed before the grid is filled, so the loaded photos are not hidden
            // behind it.
            dismissProgressDialog();
            photoAdapter.update(model);
            gvPhotos.smoothScrollToPosition(0);
        }
    };

    public static PhotoSelectFragment newInstance(String albumName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{albumName}, null, changeQuickRedirect, true, 4163, new Class[]{String.class});
        if (result.isSupported) {
            return (PhotoSelectFragment) result.result;
        }

        Bundle args = new Bundle();
        // Reuses the cached fragment when there is one and only replaces its album argument.
        if ((selectedFragment == null)) {
            selectedFragment = new PhotoSelectFragment();
        }
        args.putString("album_name", albumName);
        selectedFragment.setArguments(args);
        return selectedFragment;
    }

    public void dismissProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4170, new Class[0]).isSupported) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        // Finds the dialog by the same tag showProgressDialog gave it, and skips one already being
        // removed so it is not removed twice.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (fragment != null && !fragment.isRemoving()) {
            FragmentNavigator.removeFragment(fragment.getFragmentManager(), fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4167, new Class[]{Context.class}).isSupported) {
            return;
        }

        super.onAttach(context);
        // The host activity must implement OnSendSelectedListener, or this cast throws
        // ClassCastException.
        mSendCallback = (OnSendSelectedListener) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4164, new Class[]{Bundle.class}).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4165, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(LayoutRes.implus_fragment_photo_selected, container, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4168, new Class[0]).isSupported) {
            return;
        }

        super.onDestroy();
        // Clears the cached instance so the next newInstance call creates a new fragment.
        selectedFragment = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4166, new Class[]{View.class, Bundle.class}).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // Requires the arguments set by newInstance; with none, getArguments returns null and this
        // line throws.
        album = getArguments().getString("album_name");
        gvPhotos = (GridView) FindViewUtils.findView(view, IdRes.gv_photos_ar);
        sendBtn = (Button) FindViewUtils.findView(view, IdRes.selected_send_btn);

        gvPhotos.setNumColumns(PhotoPickerActivity.mColumnNum);
        // The adapter starts with an empty list; reccentListener supplies the photos once loading
        // ends.
        photoAdapter = new PhotoSelectorAdapter(ContextHolder.getContext(), new ArrayList<PhotoModel>(), DensityUtils.getScreenWidth(), itemCheckedListener, onItemClickListener, null, PhotoPickerActivity.mLimitNum);

        gvPhotos.setAdapter(photoAdapter);
        photoSelectorDomain = PhotoSelectorDomain.getInstance(ContextHolder.getContext());

        showProgressDialog(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_loading));
        // A non-empty album other than the latest-photo label loads that album; a null album falls
        // to getReccent, and the title below then shows the latest-photo label.
        if (!TextUtils.isEmpty(album) && !StringUtils.isEquals(album, I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_latest_photo))) {
            photoSelectorDomain.getAlbum(album, reccentListener);
        } else {
            photoSelectorDomain.getReccent(reccentListener);
        }
        if (getActivity() != null) {
            ((TextView) getActivity().findViewById(IdRes.tv_title)).setText(TextUtils.isEmpty(album) ?
                    I18nManager.getInstance().getString(null, StringRes2.key_implus_latest_photo) :
                    album);
            // The tip fills mLimitNum into the localized format, so a limit of 9 shows a text that
            // contains 9.
            getActivity().findViewById(IdRes.tv_limit_tip).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(IdRes.tv_limit_tip)).setText(String.format(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_select_image_limit_tip), PhotoPickerActivity.mLimitNum));
        }
        // Sets the button from the picks kept from before, so coming back to this screen with 2
        // picks shows the ok text followed by "(2)".
        if (PhotoPickerActivity.selected.isEmpty()) {
            sendBtn.setEnabled(false);
        } else {
            sendBtn.setEnabled(true);
            sendBtn.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_ok) + "(" + PhotoPickerActivity.selected.size() + ")");
        }
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4171, new Class[]{View.class}).isSupported) {
                    return;
                }

                // Paths follow the order of the shared selected list, which is the order in which
                // photos were checked.
                ArrayList<String> selectedPath = new ArrayList<>();
                for (PhotoModel mode : PhotoPickerActivity.selected) {
                    selectedPath.add(mode.getOriginalPath());

                }
                mSendCallback.onSendSelected(selectedPath);
            }
        });

    }

    public void showProgressDialog(final String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4169, new Class[]{String.class}).isSupported) {
            return;
        }

        // The tag lets dismissProgressDialog find this dialog later.
        DialogModel.DialogModelBuilder dialogModelBuilder = new DialogModel.DialogModelBuilder(DialogType.PROGRESS, PROGRESS_DIALOG_TAG);
        if (!TextUtils.isEmpty(message)) {
            dialogModelBuilder.setDialogContext(message);
        }
        DialogModel dialogModel = dialogModelBuilder.creat();
        // Needs an attached activity, because getActivity is used here without a null check.
        DialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), dialogModel, null, this, null);
    }

    /**
     * Implemented by the host activity to receive the original paths of the picked photos.
     */
    public interface OnSendSelectedListener {
        void onSendSelected(ArrayList<String> paths);
    }

    /**
     * Callback through which PhotoSelectorDomain returns a loaded album or the recent photos.
     */
    public interface OnLocalReccentListener {
        void onPhotoLoaded(List<PhotoModel> photoList);
    }

    /**
     * Keeps the shared selected list and the send button label in step with each checkbox change.
     */
    SelectPhotoItemView.onPhotoItemCheckedListener itemCheckedListener = new SelectPhotoItemView.onPhotoItemCheckedListener() {
        @Override
        public void onCheckedChanged(PhotoModel image, CompoundButton buttonView, boolean isChecked) {

            if (PatchProxy.proxy(new Object[]{image, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4173, new Class[]{PhotoModel.class, CompoundButton.class, boolean.class}).isSupported) {
                return;
            }

            // Checking the first photo makes the size 1 and the label the ok text with "(1)";
            // unchecking it gives size 0, and the block below disables the button and shows the
            // plain ok text.
            if (isChecked) {
                PhotoPickerActivity.selected.add(image);
                sendBtn.setEnabled(true);
            } else {
                PhotoPickerActivity.selected.remove(image);
            }

            final String okText = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_ok);
            sendBtn.setText(okText + "(" + PhotoPickerActivity.selected.size() + ")");

            if (PhotoPickerActivity.selected.isEmpty()) {
                sendBtn.setEnabled(false);
                sendBtn.setText(okText);
            }

        }
    };

    /**
     * Opens a full-screen, non-savable gallery starting at the tapped grid position.
     */
    SelectPhotoItemView.onItemClickListener onItemClickListener = new SelectPhotoItemView.onItemClickListener() {
        @Override
        public void onItemClick(final int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 4174, new Class[]{int.class}).isSupported) {
                return;
            }

            List<PhotoModel> photoModels = photoAdapter.getItems();
            // An empty or missing grid list returns at once, so no gallery opens with nothing in
            // it.
            if (photoModels == null || photoModels.size() == 0) {
                return;
            }

            List<ImageItem> imageItems = new ArrayList<>();
            // All grid items are mapped, the camera tile included, so the gallery index stays the
            // same as the grid position passed in.
            for (PhotoModel photoMode : photoModels) {
                ImageItem item = new ImageItem();
                item.largeUrl = photoMode.getOriginalPath();
                imageItems.add(item);
            }


            ImageGalleryLauncher.with(getActivity())
                    .setSavable(false)
                    .setImages(imageItems)
                    .setPosition(position)
                    .setListener(null)
                    .show(null);
        }
    };
}
