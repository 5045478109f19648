/*
 * A marker event without fields, so its class alone signals the change.
 */
package com.brilavel.smartknorns.event;

public class KPrivarexFaceListChangeEvent {

    public KPrivarexFaceListChangeEvent() {
    }
}
