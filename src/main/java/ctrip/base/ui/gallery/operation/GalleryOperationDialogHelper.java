/*
 * Shows a list of image operations as a bottom choice sheet and routes the user's choice to a
 * listener. It does nothing unless the context is an Activity, the listener is non-null and the
 * list is non-empty. The international SDK gets TripImageOperationDialog; every other build gets
 * an ActionSheet whose items follow the list order, so a selected index maps back to the same
 * OperationType.
 */
package ctrip.base.ui.gallery.operation;

import android.app.Activity;
import android.content.Context;

import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

import java.util.List;

public class GalleryOperationDialogHelper {

    public static void showOperationDialog(final Context context, final List<OperationType> operationEnumList, final OnOperationItemClickListener onItemClickListener) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (onItemClickListener == null) {
            return;
        }
        if (operationEnumList == null || operationEnumList.size() == 0) {
            return;
        }
        if (CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            TripImageOperationDialog.showOperationsDialog(context, operationEnumList, onItemClickListener);
            return;
        }

        final ActionSheet mActionSheet = new ActionSheet(context);
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);

        for (OperationType operation : operationEnumList) {
            mActionSheet.addMenuItem(operation.getDisplayName());
        }

        mActionSheet.setMenuListener(new ActionSheet.MenuListener() {
            @Override
            public void onItemSelected(int index, String menuText) {
                // The sheet is dismissed before the lookup, so it closes even when the index is
                // bad.
                mActionSheet.dismiss();
                OperationType selectedOperation = null;
                // An out-of-range index is swallowed; the sheet closes and the listener gets no
                // callback.
                try {
                    selectedOperation = operationEnumList.get(index);
                } catch (Exception e) {
                }
                if (selectedOperation != null) {
                    onItemClickListener.onOperationClick(selectedOperation);
                }
            }

            @Override
            public void onCancel() {
                mActionSheet.dismiss();
                // Both cancel and tapping outside end here only if ActionSheet routes them to
                // onCancel, and the listener then gets onCancelClick.
                onItemClickListener.onCancelClick();
            }
        });

        mActionSheet.show();

    }
}
