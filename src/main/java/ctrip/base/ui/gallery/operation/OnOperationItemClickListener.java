package ctrip.base.ui.gallery.operation;

/** Choice made in the image operation sheet. */
public interface OnOperationItemClickListener {
    void onOperationClick(OperationType operation);

    void onCancelClick();
}
