/*
 * Shows the fragment's "urls" in a black ViewPager with one ImageView per entry. Each page loads
 * its image on a new thread and posts the bitmap back to the view. Entries that do not start with
 * "http" are read from local files through QWebUtil.getThumbnail, and web images are decoded in
 * full.
 */
package com.lantalio.atom.browser.patch.plugin.photo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantalio.atom.browser.patch.plugin.photo.utils.QWebUtil;
import com.lantalio.core.basectx.fragment.QFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Previews the page's images ("urls": web URLs or local paths), swiping between them, opened at
 * "current". A tap closes the preview.
 */
public class ImgPreviewQFragment extends QFragment {
    /**
     * The size limit passed to QWebUtil.getThumbnail for local files.
     */
    private static final int MAX_SIDE = 1280;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If "urls" is missing, the list is empty and the pager shows no pages.
        final ArrayList<String> urls = myBundle.getStringArrayList("urls") == null ? new ArrayList<String>() : myBundle.getStringArrayList("urls");
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return urls.size(); }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                final ImageView image = new ImageView(parent.getContext());
                image.setOnClickListener(v -> requireActivity().finish());
                parent.addView(image);
                final String url = urls.get(position);
                // A new thread is started each time a page is instantiated, so a page that was
                // destroyed and is then swiped back into view loads its image again.
                new Thread(() -> {
                    final Bitmap bitmap = load(url);
                    image.post(() -> image.setImageBitmap(bitmap));
                }).start();
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) { parent.removeView((View) object); }
        });
        // indexOf gives -1 when "current" is missing or not in the list, and max turns that into
        // the first page.
        pager.setCurrentItem(Math.max(0, urls.indexOf(myBundle.getString("current"))));
        return pager;
    }

    private static Bitmap load(String url) {
        if (!url.startsWith("http")) {
            return QWebUtil.getThumbnail(new File(url.replaceFirst("^file://", "")), MAX_SIDE);
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure to open or decode gives null, and the page is then left without an
            // image.
            return null;
        }
    }
}
