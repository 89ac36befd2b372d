/*
 * Stores a target and a listener handle and, when accept runs, casts its argument to ListenerHost
 * and attaches that pair to it.
 */
package com.google.android.gms.internal.ads;

final class ResultConsumer implements ListenerAction {
    private final TargetInfo target;
    private final ListenerHandle listener;

    ResultConsumer(TargetInfo target, ListenerHandle listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void accept(Object object) {
        TargetInfo target = this.target;
        ListenerHandle listener = this.listener;
        // A non-ListenerHost argument throws ClassCastException here.
        ListenerHost host = (ListenerHost)object;
        host.attach(target, listener);
    }
}
