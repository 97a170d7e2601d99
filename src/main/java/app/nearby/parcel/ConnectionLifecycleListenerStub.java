/*
 * Endpoint IDs collect in two sets, and flushPending drains them into the ListenerHolder as
 * EndpointNotifier events: kind 0 for pendingEndpoints and kind 1 for pendingRemovals.
 * flushPending is synchronized on the stub itself, so two flushes never interleave their
 * deliveries.
 */
package app.nearby.parcel;

import collection.CompactSet;
import collection.CompactSetIterator;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Connection lifecycle listener stub that buffers endpoint events until they are flushed.
 */
public final class ConnectionLifecycleListenerStub extends ConnectionLifecycleStubBase implements Flushable {

  public final ListenerHolder listener;
  public final CompactSet pendingEndpoints = new CompactSet(0);
  public final CompactSet pendingRemovals = new CompactSet(0);

  public ConnectionLifecycleListenerStub(ListenerHolder listener) {
    // attachInterface registers the stub under this descriptor string, and 6 becomes kind.
    super("com.google.android.gms.nearby.internal.connection.IConnectionLifecycleListener",6);
    // checkNotNull throws at construction when the holder is null, so flushPending can call
    // notifyListener without a null check.
    this.listener = Preconditions.checkNotNull(listener);
  }

  @Override
  public final synchronized void flushPending() {
    // Buffered connection results go out before any disconnects. An endpoint in both sets gets its
    // result first.
    CompactSetIterator endpoints = new CompactSetIterator(pendingEndpoints);
    while (endpoints.hasNext()) {
      String endpointId = (String) endpoints.next();
      listener.notifyListener(new EndpointNotifier(endpointId, 0));
    }
    // Cleared only after delivery. Because it is a set, each ID yields one event per flush.
    pendingEndpoints.clear();

    CompactSetIterator removals = new CompactSetIterator(pendingRemovals);
    while (removals.hasNext()) {
      String endpointId = (String) removals.next();
      listener.notifyListener(new EndpointNotifier(endpointId, 1));
    }
    pendingRemovals.clear();
  }


}
