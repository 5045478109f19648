// Stand-in for Google Play services tasks (com.google.android.gms.tasks), left out of the build.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
