package task;

/** The outcome of an asynchronous piece of work: a result, an error, or cancelled. */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** The result of a successful task. */
    public abstract TResult getResult();

    /** The error of a failed task, else null. */
    public abstract Exception getException();
}
