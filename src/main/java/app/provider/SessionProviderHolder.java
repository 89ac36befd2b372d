/*
 * Registers setValue with the DeferredValue's whenAvailable; the callback casts the supplied value
 * to SessionProvider and stores it in an AtomicReference, which holds null until then.
 */
package app.provider;

import java.util.concurrent.atomic.AtomicReference;

import api.ProviderComponent;
import deferred.DeferredValue;
import deferred.ValueProvider;
import session.SessionProvider;

public class SessionProviderHolder implements ProviderComponent {
   private final DeferredValue<SessionProvider> provider;
   private final AtomicReference<SessionProvider> value;

   public SessionProviderHolder(DeferredValue<SessionProvider> deferred) {
      this.provider = deferred;
      this.value = new AtomicReference<>();
      deferred.whenAvailable(this::setValue);
   }

   private void setValue(ValueProvider valueProvider) {
      this.value.set((SessionProvider)valueProvider.get());
   }
}
