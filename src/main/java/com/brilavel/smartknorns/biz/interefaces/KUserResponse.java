/*
 * Mutable holder for one value of type T, read with get and replaced with set.
 */
package com.brilavel.smartknorns.biz.interefaces;

public class KUserResponse<T> {

    private T response;

    public KUserResponse(T response) {
        this.response = response;
    }

    public T get() {
        return response;
    }

    public void set(T response) {
        this.response = response;
    }
}
