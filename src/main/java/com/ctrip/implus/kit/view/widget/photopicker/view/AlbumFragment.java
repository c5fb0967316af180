/*
 * Shows the device's photo albums as a list and reports the name of a tapped album to the hosting
 * activity. After the view is created, it installs an empty adapter, registers itself as the row
 * click handler and asks PhotoSelectorDomain to load albums; the loader's callback then fills the
 * adapter. A tap marks only that row as checked, redraws the list and passes the album name to the
 * activity. newInstance hands out one static instance until onDestroy clears it.
 */
package com.ctrip.implus.kit.view.widget.photopicker.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ctrip.implus.kit.view.widget.photopicker.adapter.AlbumAdapter;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.AlbumModel;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.PhotoSelectorDomain;
import com.ctrip.implus.lib.utils.ContextHolder;

import res.IdRes;
import res.LayoutRes;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * 相册列表
     */
    private ListView lvAblum;

    /**
     * Shared instance returned by newInstance; it is reset in onDestroy so that the next
     * newInstance call builds a fresh fragment.
     */
    private static AlbumFragment albumFragment;

    public interface OnAlbumClickListener {
        void onAlbumClick(String album);
    }

    private OnAlbumClickListener mAlbumClickCallback;

    private PhotoSelectorDomain photoSelectorDomain;

    private AlbumAdapter albumAdapter;

    public static AlbumFragment newInstance() {
        if (albumFragment == null) {
            albumFragment = new AlbumFragment();
        }
        return albumFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnAlbumClickListener, otherwise this cast throws
        // ClassCastException during attach.
        mAlbumClickCallback = (OnAlbumClickListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.implus_fragment_album, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumFragment != null) {
            albumFragment = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumModel albumModel = (AlbumModel) parent.getItemAtPosition(position);

        // Visits every row so that exactly the tapped album ends up checked and any earlier check
        // is cleared. The adapter is then notified so the check marks redraw.
        for (int i = 0; i < parent.getCount(); i++) {
            AlbumModel model = (AlbumModel) parent.getItemAtPosition(i);
            if (i == position) {
                model.setCheck(true);
            } else {
                model.setCheck(false);
            }
        }
        albumAdapter.notifyDataSetChanged();
        // Runs after the list update, so the list already shows the new check when the activity
        // reacts to the click.
        mAlbumClickCallback.onAlbumClick(albumModel.getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lvAblum = (ListView) view.findViewById(IdRes.lv_album);

        photoSelectorDomain = PhotoSelectorDomain.getInstance(ContextHolder.getContext());
        //相册列表数据源
        albumAdapter = new AlbumAdapter(ContextHolder.getContext(), new ArrayList<>());
        lvAblum.setAdapter(albumAdapter);
        lvAblum.setOnItemClickListener(this);
        // Requested only after the adapter exists, because albumListener writes straight into
        // albumAdapter.
        photoSelectorDomain.updateAlbum(albumListener);
    }

    /**
     * Created together with the fragment, but it only works once onViewCreated has assigned
     * albumAdapter.
     */
    private OnLocalAlbumListener albumListener = new OnLocalAlbumListener() {//刷新相册列表数据源
        @Override
        public void onAlbumLoaded(List<AlbumModel> albumList) {
            albumAdapter.update(albumList);
        }
    };

    public interface OnLocalAlbumListener {
        void onAlbumLoaded(List<AlbumModel> albumList);
    }

}
