/*
 * Registers setValue with the DeferredValue's whenAvailable; the callback casts the supplied value
 * to DataProvider and stores it in an AtomicReference, which holds null until then.
 */
package app.provider;

import java.util.concurrent.atomic.AtomicReference;

import api.ProviderComponent;
import data.DataProvider;
import deferred.DeferredValue;
import deferred.ValueProvider;

public class DataProviderHolder implements ProviderComponent {
   private final DeferredValue<DataProvider> provider;
   private final AtomicReference<DataProvider> value;

   public DataProviderHolder(DeferredValue<DataProvider> deferred) {
      this.provider = deferred;
      this.value = new AtomicReference<>();
      deferred.whenAvailable(this::setValue);
   }

   private void setValue(ValueProvider valueProvider) {
      this.value.set((DataProvider)valueProvider.get());
   }
}
