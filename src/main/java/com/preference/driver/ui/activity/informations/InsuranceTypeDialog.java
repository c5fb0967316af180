/*
 * Shows the insurance types in a dialog list and reports the ones the user checked back to the
 * hosting activity. The types arrive in the arguments bundle. Each row click adds that type to
 * selectedTypes or removes it, according to the ListView's checked state, and the OK button hands
 * that list to the host's ChoiceCallback before closing. The host must implement both
 * DialogCallback and ChoiceCallback, which onAttach enforces, and it is told when the dialog
 * starts and when it detaches.
 */
package com.preference.driver.ui.activity.informations;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.data.NaviEnum;
import com.preference.driver.data.response.InsuranceInformationResult;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;
import com.preference.driver.ui.activity.fragment.dialog.DialogCallback;

import java.util.ArrayList;
import java.util.List;

public class InsuranceTypeDialog extends BaseDialogFragment {
    ArrayList<InsuranceInformationResult.InsuranceType> insuranceTypes;
    /**
     * Starts empty for each dialog instance, so no earlier choice carries over; the host receives
     * this list itself on confirm.
     */
    ArrayList<InsuranceInformationResult.InsuranceType> selectedTypes =
            new ArrayList<InsuranceInformationResult.InsuranceType>(1);

    View rootView;
    ListView listView;
    DialogCallback dismissCallback;
    ChoiceCallback choiceCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        insuranceTypes = (ArrayList<InsuranceInformationResult.InsuranceType>)
                getArguments().getSerializable("activity_extra");
        // With no types to show, the dialog dismisses itself instead of opening.
        if (insuranceTypes != null && !insuranceTypes.isEmpty()) {
            setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
            setCancelable(true);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_insurance_type_select, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList needs rootView, which onCreateView sets before this call.
        setupList();
    }

    private void setupList() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        rootView.findViewById(R.id.ok).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.cancel).setOnClickListener(buttonClickListener);
        listView.setAdapter(new TypeAdapter(getContext(), R.layout.item_multiple_choice,
                R.id.name, insuranceTypes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // A row the ListView reports as checked adds its type and an unchecked one removes
               // it; remove is given the same instance taken from insuranceTypes, so the object
               // overload runs, not removal by index.
               if (listView.isItemChecked(position)) {
                   selectedTypes.add(insuranceTypes.get(position));
               } else {
                   selectedTypes.remove(insuranceTypes.get(position));
               }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            // A touch outside the dialog closes it just like the cancel button.
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    SafeClickListener buttonClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok:
                    // Hands over the selectedTypes list itself, not a copy.
                    choiceCallback.onChoicedDone(selectedTypes);
                    // 确认后继续执行关闭
                case R.id.cancel:
                    dismissAllowingStateLoss();
                    break;
            }
        }
    });

    @Override
    public void onDetach() {
        super.onDetach();
        // Both callbacks are assigned in onAttach, which runs before onStart and onDetach, so they
        // are set here.
        dismissCallback.onDialogDismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        dismissCallback.onShow();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks either callback throws, so only an activity
        // implementing both can host this dialog.
        if (context instanceof DialogCallback) {
            dismissCallback = (DialogCallback) context;
        } else {
            throw new RuntimeException(" must have a DialogDismissCallback");
        }
        if (context instanceof ChoiceCallback) {
            choiceCallback = (ChoiceCallback) context;
        } else {
            throw new RuntimeException(" must have a InsuranceTransfer");
        }
    }

    /**
     * Rows show only the type name; the checked state of each row is kept by the ListView.
     */
    class TypeAdapter extends ArrayAdapter<InsuranceInformationResult.InsuranceType> {
        int layoutRes, textViewId;
        NaviEnum naviEnum;
        LayoutInflater inflater;

        public TypeAdapter(Context context, int layoutRes, int textViewId,
                           List<InsuranceInformationResult.InsuranceType> objects) {
            super(context, layoutRes, textViewId, objects);
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            inflater = LayoutInflater.from(context);
            naviEnum = DriverPrefs.getSelectedNavi();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
                holder = new TypeViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }
            InsuranceInformationResult.InsuranceType item = getItem(position);
            holder.nameView.setText(item.insuranceName);
            return convertView;
        }
    }

    static class TypeViewHolder {View rowView; TextView nameView;}

    /**
     * Implemented by the host to receive the checked types when OK is pressed; an empty list means
     * nothing was checked.
     */
    public interface ChoiceCallback {
        void onChoicedDone(ArrayList<InsuranceInformationResult.InsuranceType> list);
    }
}
