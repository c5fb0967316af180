/*
 * Hosts one React Native page inside a fragment. onCreateView obtains the product's React host for
 * the page URL, retains it, builds initial props from the URL and starts a surface in a plain
 * FrameLayout. The lifecycle forwards resume, pause and destroy to the host. onDestroyView stops
 * the surface and releases the retain, matching the one taken in onCreateView. The fragment also
 * runs a contact-picker request and reports the result on the event bus.
 */
package ctrip.android.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.interfaces.fabric.ReactSurface;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.reactnative.events.OnChooseContactEvent;
import ctrip.android.reactnative.manager.CRNInstanceManager;

/**
 * Shows one CRN page: the URL comes from the "CRNURLKey" argument; the product's React host
 * renders the page's module (with the URL's query as initial properties) into this fragment.
 */
public class CRNBaseFragment extends Fragment {
    public static final String CRNURL_KEY = "CRNURLKey";
    private static final int REQUEST_CONTACT = 0x5c01;
    private CRNURL crnURL;
    private ReactHostImpl reactInstance;
    private ReactSurface surface;
    private String contactRequestId;
    /**
     * Elapsed-realtime moment the surface started, and 0 until then; the activity reads it to
     * compute the delay from creation to render.
     */
    long surfaceStartTime;

    /** The CRN fragment shown by the activity, or null. */
    public static CRNBaseFragment getCRNBaseFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        // The first match in the support fragment manager's list wins; nested child fragments are
        // not searched.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof CRNBaseFragment) {
                return (CRNBaseFragment) f;
            }
        }
        return null;
    }

    public CRNURL getCRNURL() {
        // Parsed lazily from the arguments once and then cached; without the key it stays null.
        if (crnURL == null && getArguments() != null && getArguments().getString(CRNURL_KEY) != null) {
            crnURL = new CRNURL(getArguments().getString(CRNURL_KEY));
        }
        return crnURL;
    }

    public ReactHostImpl getReactInstance() {
        return reactInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        CRNURL url = getCRNURL();
        if (url == null) {
            // With no URL an empty view is shown and no host is retained, so onDestroyView has
            // nothing to release.
            return root;
        }
        reactInstance = CRNInstanceManager.obtainReactInstance(inflater.getContext(), url);
        if (reactInstance == null) {
            // When no host can be obtained, the app's error UI is shown if a UI config is
            // installed.
            if (CRNConfig.getUiConfig() != null) {
                CRNConfig.getUiConfig().onShowError(inflater.getContext());
            }
            return root;
        }
        CRNInstanceManager.increaseReactInstanceRetainCount(reactInstance);
        Bundle props = new Bundle();
        Uri uri = Uri.parse(url.getUrl());
        // Each query parameter becomes a string prop: "...?initialPage=A&x=1" gives initialPage
        // "A" and x "1". "url" is then set to the full URL, replacing any query parameter of that
        // name.
        for (String name : uri.getQueryParameterNames()) {
            props.putString(name, uri.getQueryParameter(name));
        }
        props.putString("url", url.getUrl());
        if (url.initParams != null) {
            props.putString("initParams", url.initParams);
        }
        surface = reactInstance.createSurface(inflater.getContext(), url.getModuleName(), props);
        root.addView(surface.getView());
        surface.start();
        // Recorded right after start, so the activity's real pre-render delay measures from its
        // creation to this point.
        surfaceStartTime = android.os.SystemClock.elapsedRealtime();
        if (CRNConfig.getRouterConfig() != null) {
            CRNConfig.getRouterConfig().logCRNPage(url.getUrl());
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactInstance != null) {
            reactInstance.onHostResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstance != null) {
            reactInstance.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        if (reactInstance != null) {
            reactInstance.onHostDestroy(getActivity());
        }
        super.onDestroy();
    }

    /** Opens the system contact picker; the choice comes back as an OnChooseContactEvent with this id. */
    public void requestContanct(String id) {
        // The id is held until the picker returns; a second request made before then replaces it.
        contactRequestId = id;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT) {
            // A cancelled pick or a missing result still posts an event, with ok false and no uri,
            // so the caller also hears back on cancel.
            boolean ok = resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
            CtripEventBus.post(new OnChooseContactEvent(contactRequestId, ok, ok ? data.getData() : null));
        }
    }

    @Override
    public void onDestroyView() {
        if (surface != null) {
            surface.stop();
            surface = null;
        }
        if (reactInstance != null) {
            // The cached crnURL is always set here, because a host is only obtained after
            // getCRNURL returned a URL in onCreateView.
            CRNInstanceManager.decreaseReactInstanceRetainCount(reactInstance, crnURL == null ? null : crnURL.getProductName());
        }
        super.onDestroyView();
    }
}
