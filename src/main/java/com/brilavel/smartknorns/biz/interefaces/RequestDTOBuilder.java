/*
 * Contract for building a request object of type T from a Context.
 */
package com.brilavel.smartknorns.biz.interefaces;

import android.content.Context;

public interface RequestDTOBuilder<T> {

    T build(Context conext);
}
