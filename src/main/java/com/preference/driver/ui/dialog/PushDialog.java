/*
 * Hosts a React Native page, as a CRNBaseFragment child fragment, inside a dialog that shows a
 * push message. pushDialogInstance stores the message in the arguments. onCreateView reads it
 * back, appends it to the configured page URL, adds the child fragment and installs a back-key
 * listener. Back and hideDialog only hide the window, keeping the page alive for showDialog, while
 * a real dismissal sets rnFragmentHasRemoved again. The optional IPushDialogStatusHandler is told
 * onShow or onHide at these transitions.
 */
package com.preference.driver.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.foundation.util.LogUtil;

import app.res.CrnUrlConfig;
import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.res.CommonDialogStyleIds;

public class PushDialog extends DialogFragment {
    private static final String tag = "PushDialog";
    /**
     * Base page URL with the data parameter name appended; showCRNView concatenates the raw
     * message after it.
     */
    private String constructUrl = CrnUrlConfig.pushDialogUrl + "&data=";
    private String pushMessage = "";
    /**
     * True until the child page is added or found, and true again after onDismiss; callers read it
     * to learn whether the page still exists.
     */
    private boolean rnFragmentHasRemoved = true;
    private View rootView;
    private FrameLayout containerFrameLayout;
    private CRNBaseFragment crnDialogFragment;
    private IPushDialogStatusHandler dialogStatusHandler;

    public PushDialog() {
    }

    public interface IPushDialogStatusHandler {
        void onShow();
        void onHide();
    }

    public boolean isRnFragmentHasRemoved() {
        return rnFragmentHasRemoved;
    }

    public void setDialogStatusHandler(IPushDialogStatusHandler dialogStatusHandler) {
        this.dialogStatusHandler = dialogStatusHandler;
    }

    public IPushDialogStatusHandler getDialogStatusHandler() {
        return dialogStatusHandler;
    }

    /**
     * The message goes into the arguments so it survives fragment recreation; the handler is a
     * plain field, so a recreated instance starts without one.
     */
    public static PushDialog pushDialogInstance(String pushMessageStr, IPushDialogStatusHandler statusHandler) {
        PushDialog pushDialog = new PushDialog();
        Bundle args = new Bundle();
        args.putString("pushMessage", pushMessageStr);
        pushDialog.setArguments(args);
        pushDialog.setDialogStatusHandler(statusHandler);
        return pushDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, CommonDialogStyleIds.PushDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog currentDialog = getDialog();
        // Outside touches never close the dialog; it is hidden by back or ended by an explicit
        // dismiss.
        if (currentDialog != null) {
            currentDialog.setCanceledOnTouchOutside(false);
        }

        if (getArguments() != null) {
            // Missing arguments or a missing key leave the message empty, so the URL ends right
            // after the data parameter name.
            pushMessage = getArguments().getString("pushMessage", "");
        }

        rootView = inflater.inflate(LayoutResources.fragment_dialog_push_dialog, container);
        containerFrameLayout = (FrameLayout) rootView.findViewById(BrowserIdRes.push_dialog_root_layout);
        showCRNView();
        backKeyHandle();
        return rootView;
    }

    private void backKeyHandle() {
        if (this.getDialog() == null) return;
        // Back key hides the dialog instead of dismissing it
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up event is consumed, so one press hides the dialog once; the down
                // event and other keys fall through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtil.d("driver_PushDialog", "Push Message, v2 dialog keyback hide");
                    hideDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void showCRNView() {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // After recreation the child manager may already hold the page under this tag; reusing it
        // avoids adding a second copy on top.
        crnDialogFragment = (CRNBaseFragment) fragmentManager.findFragmentByTag("crnDialogFragment");
        if (crnDialogFragment != null) {
            rnFragmentHasRemoved = false;
            return;
        }
        crnDialogFragment = new CRNBaseFragment();

        // For a message abc, the URL becomes pushDialogUrl followed by "&data=abc"; the message is
        // appended unchanged.
        String finalUrl = constructUrl + pushMessage;
        Bundle bundle = new Bundle();
        bundle.putString("CRNURLKey", finalUrl);
        crnDialogFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(BrowserIdRes.push_dialog_root_layout, crnDialogFragment, "crnDialogFragment");
        // Lets the add go through even if the host state was already saved, at the cost of the
        // addition being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        rnFragmentHasRemoved = false;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // onHide fires here too, so a handler may receive it twice when a dialog first hidden by
        // hideDialog is later dismissed.
        rnFragmentHasRemoved = true;
        if (dialogStatusHandler != null) {
            dialogStatusHandler.onHide();
        }

        LogUtil.d("driver_PushDialog", "Push Message, v2 dialog onDismiss");
    }

    public boolean isShowing() {
        // A dialog hidden through hideDialog reports false here even though the fragment is still
        // added.
        if (getDialog() != null && getDialog().isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void hideDialog() {
        // Hiding keeps the window and the page alive; without a dialog neither the hide nor the
        // onHide callback happens.
        if (getDialog() != null) {
            getDialog().hide();
            if (dialogStatusHandler != null) {
                dialogStatusHandler.onHide();
            }
        }
    }

    public void showDialog() {
        if (getDialog() != null) {
            // Reverses hideDialog; onShow is reported only when there is a dialog to show.
            getDialog().show();
            if (dialogStatusHandler != null) {
                dialogStatusHandler.onShow();
            }
        }
    }
}
