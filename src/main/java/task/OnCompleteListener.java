package task;

/** Told when a task has finished, whatever the outcome. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
