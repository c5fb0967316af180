/*
 * Wraps a list adapter and appends one ad row after its rows once the ad has loaded. Every
 * position-based method treats the position equal to the wrapped count as the ad row and forwards
 * all other positions. The ad state lives in the AdUtils.AdAdapter built by getAd, whose callbacks
 * flip its loaded flag and refresh this wrapper.
 */
package com.vallalia.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.vallalia.utils.adapterwrapper.AdapterWrapper;

/**
 * an wrapper of list adapter, add an AdViewQunar in list<br>
 * 
 */
public class AdAdapterWrapper extends AdapterWrapper implements AdUtils.AdController {

    private final Context context;
    private final AdUtils.AdType adType;
    private final String from;
    private final String to;
    private AdUtils.AdAdapter adAdapter;

    /**
     * @param baseAdapter any list adapter
     * @param context it should be activity
     * @param adType AdType.FLIGHT_HOME, AdType.FLIGHT_SEARCH, AdType.HOTEL_HOME, AdType.HOTEL_SEARCH
     * @param from departure city
     * @param to arrival city, could be null
     */
    public AdAdapterWrapper(final ListAdapter baseAdapter, final Context context, final AdUtils.AdType adType, final String from, final String to) {
        super(baseAdapter);
        this.context = context;
        this.adType = adType;
        this.from = from;
        this.to = to;

        // Runs last because getAd reads the fields set above; context must be an Activity or the
        // cast inside getAd throws.
        getAd();
    }

    @Override
    public int getCount() {
        // Five wrapped rows plus a loaded ad give 6, with the ad at position 5; before loading,
        // the ad position is never reached.
        return super.getCount() + (adAdapter.isAdLoaded() ? 1 : 0);
    }

    @Override
    public Object getItem(final int position) {
        return position == getWrappedAdapter().getCount() ? adAdapter : super.getItem(position);
    }

    @Override
    public long getItemId(final int position) {
        return position == getWrappedAdapter().getCount() ? -1 : super.getItemId(position);
    }

    @Override
    public int getItemViewType(final int position) {
        // The ad row opts out of view recycling, so its single shared view is never handed to
        // other rows.
        return position == getWrappedAdapter().getCount() ? IGNORE_ITEM_VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return position == getWrappedAdapter().getCount() ? adAdapter.getAdView() : super.getView(position, convertView, parent);
    }

    @Override
    public void stopAd() {
        if (adAdapter.getAdView() != null) {
            adAdapter.getAdView().stopTimer();
        }
    }

    @Override
    public void getAd() {
        // The first call builds the helper with this wrapper as the adapter to notify; later calls
        // only retry an ad that has not loaded.
        if (adAdapter == null) {
            adAdapter = AdUtils.createAd4Adapter(adType, this, (Activity) context, from, to);
        } else if (!adAdapter.isAdLoaded() && adAdapter.getAdView() != null) {
            adAdapter.getAdView().getAd();
        }
    }
}
