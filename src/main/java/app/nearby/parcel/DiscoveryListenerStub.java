/*
 * Listener stub that passes a descriptor string and 6 to DiscoveryStubBase, keeps a required
 * listener holder and owns a set for pending endpoints.
 */
package app.nearby.parcel;

import collection.CompactSet;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Discovery listener stub holding the listener and the pending endpoints.
 */
public final class DiscoveryListenerStub extends DiscoveryStubBase {

  public final CompactSet pendingEndpoints = new CompactSet(0);
  public final ListenerHolder listener;
  public DiscoveryListenerStub(ListenerHolder listener) {
    super( "com.google.android.gms.nearby.internal.connection.IDiscoveryListener",6);
    // A null holder throws NullPointerException here, at construction.
    this.listener = Preconditions.checkNotNull(listener);
  }

}
