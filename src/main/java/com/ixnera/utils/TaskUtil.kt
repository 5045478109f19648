package com.ixnera.utils

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.internal.util.SubscriptionList
import rx.schedulers.Schedulers

/**
 * Runs a piece of work on an IO thread and hands its results to the subscriber on the main
 * thread; the subscription goes into the caller's list so the screen can end it.
 */
class TaskUtil<T> {
    fun executeTask(subscriptionList: SubscriptionList?, onSubscribe: Observable.OnSubscribe<T>, subscriber: Subscriber<T>) {
        val subscription = Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        subscriptionList?.add(subscription)
    }
}
