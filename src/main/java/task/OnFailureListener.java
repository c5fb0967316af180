package task;

/** Told the error of a task that failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
