// Stand-in for a renamed class of `com.google.android.gms.internal.measurement` that no served
// artifact holds, named by its use: what ListenerNotifier tells a connection callback about an
// initiated connection.
package com.google.android.gms.internal.measurement;

public final class ConnectionInfo {
    public final String endpointName;
    public final String serviceId;
    public final boolean urgent;

    public ConnectionInfo(String endpointName, String serviceId, boolean urgent) {
        this.endpointName = endpointName;
        this.serviceId = serviceId;
        this.urgent = urgent;
    }
}
