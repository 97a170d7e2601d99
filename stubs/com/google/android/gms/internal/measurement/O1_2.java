// Stand-in for `com.google.android.gms.internal.measurement.O1_2`, a renamed class found in no
// served artifact: what ListenerNotifier tells a connection callback about an initiated connection.
package com.google.android.gms.internal.measurement;

public final class O1_2 {
    public final String endpointName;
    public final String serviceId;
    public final boolean urgent;

    public O1_2(String endpointName, String serviceId, boolean urgent) {
        this.endpointName = endpointName;
        this.serviceId = serviceId;
        this.urgent = urgent;
    }
}
