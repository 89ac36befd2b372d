/*
 * Each get call asks the wrapped provider for a Context, casts it, and returns a new
 * ContextComponent around it, so no instance is shared between calls.
 */
package app.logging.di;

import android.content.Context;

import inject.Provider;

public final class ContextLoggerProvider implements Provider {

    private final Provider contextProvider;

    public ContextLoggerProvider(final Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        return new ContextComponent(context);
    }
}
