/*
 * Keeps a set of UpdateListener objects and a broadcast receiver on the context from
 * ContextUtils.from, and registers the receiver for the given filter only while the broadcaster is
 * enabled or at least one listener is held. Subclasses handle each broadcast in onReceive and can
 * push a state to every listener through notifyListeners. Each public method is synchronized on
 * the instance.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import core.ContextUtils;
import core.Logger;
import core.Preconditions;

public abstract class ListenerBroadcaster {
   private final Context context;
   protected final Logger logger;
   private final IntentFilter filter;
   private ListenerReceiver receiver = null;
   protected final Set listeners = new HashSet();
   private volatile boolean enabled = false;

   protected ListenerBroadcaster(Logger logger, IntentFilter filter, Context context) {
      this.logger = logger;
      this.filter = filter;
      this.context = ContextUtils.from(context);
   }

   // The receiver stays registered only while enabled or while listeners are present
   private final void updateReceiver() {
      // E.g. with enabled false and one listener, the receiver is registered; removing that last
      // listener then unregisters it.
      if ((this.enabled || !this.listeners.isEmpty()) && this.receiver == null) {
         this.receiver = new ListenerReceiver(this, null);
         this.context.registerReceiver(this.receiver, this.filter);
      }

      if (!this.enabled && this.listeners.isEmpty() && this.receiver != null) {
         this.context.unregisterReceiver(this.receiver);
         this.receiver = null;
      }

   }

   protected abstract void onReceive(Context context, Intent intent);

   public final synchronized void setEnabled(boolean enabled) {
      this.enabled = enabled;
      this.updateReceiver();
   }

   public final synchronized void unregisterListener(UpdateListener listener) {
      this.logger.debug("unregisterListener");
      Preconditions.checkNotNull(listener, "Unregistered Play Core listener should not be null.");
      this.listeners.remove(listener);
      this.updateReceiver();
   }

   public final synchronized void notifyListeners(Object state) {
      // Iterates over a copy, so a listener can add or remove listeners during its callback
      // without a ConcurrentModificationException.
      Iterator iterator = (new HashSet(this.listeners)).iterator();

      while(iterator.hasNext()) {
         UpdateListener listener = (UpdateListener)iterator.next();
         listener.onUpdate(state);
      }

   }

   public final synchronized boolean isRegistered() {
      return this.receiver != null;
   }
}
