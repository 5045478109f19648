// Stand-in for Google Play services tasks (com.google.android.gms.tasks), left out of the build: a task that
// finishes with its result (null for a failure) once setResult is called; listeners added before then are called
// at that time, later ones at once.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private T result;
    private boolean complete;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    public T getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return complete && result != null;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /** Finishes the task (the stand-ins' side). */
    public void setResult(T result) {
        this.result = result;
        complete = true;
        for (OnCompleteListener<T> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
