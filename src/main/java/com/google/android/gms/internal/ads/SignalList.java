/*
 * Wraps a list of futures of Signal. The static factories pass a constructor reference to
 * TransformingProvider, which builds the providers.
 */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.List;

public final class SignalList {
    public final List<? extends AdFuture<? extends Signal>> signals;

    public SignalList(Signal signal) {
        // Wraps the signal in an already-completed future inside an immutable one-element list.
        this.signals = Collections.singletonList(AdFutures.immediate(signal));
    }

    public SignalList(List<? extends AdFuture<? extends Signal>> signals) {
        // Keeps the caller's list as given.
        this.signals = signals;
    }

    public static Provider<SignalList> fromFuture(FutureProvider<? extends Signal> future) {
        return new TransformingProvider<>(future, SignalList::new);
    }

    public static Provider<SignalList> fromProvider(Provider<? extends Signal> provider) {
        return new TransformingProvider<>(provider, SignalList::new);
    }
}
