// Stand-in for Play Core's Task (Play Core 1.x is not served): a task that is already complete
// and tells its listener at once.
package com.google.android.play.core.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
