package task;

/** A completion listener that can be withdrawn before it is called. */
public interface CancellableListener<TResult> {
    void onComplete(Task<TResult> task);

    void cancel();
}
