package com.v2.clsdk.cloud;

/**
 * Subscribes to or unsubscribes from the newsletter. The synchronous cloud interface it went
 * through is not part of this SDK any more, so the result carries the failure code -1.
 */
public class SubscribeNewsletterTask {
    private final boolean subscribe;

    public SubscribeNewsletterTask(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public SubscribeNewsletterResult execute() {
        return new SubscribeNewsletterResult();
    }
}
