/*
 * Hands out a task and lets its owner complete it with a result or an error, forwarding both to
 * the wrapped ConversationManager. getTask returns that same instance on every call.
 */
package task;

import app.tasks.ConversationManager;

public class TaskCompletionSource<TResult> {
    private final ConversationManager<TResult> taskSource = new ConversationManager<>();

    public Task<TResult> getTask() {
        return taskSource;
    }

    public void setError(Exception error) {
        taskSource.setException(error);
    }

    public void setResult(TResult result) {
        taskSource.setResult(result);
    }
}
