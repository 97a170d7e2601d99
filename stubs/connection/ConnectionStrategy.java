// Stand-in for the renamed library class `connection.ConnectionStrategy` (the strategy nested as
// field 3 of ConnectionParamsParcel). Its callers read none of its fields, so it carries none.
package connection;

import app.nearby.parcel.OpaqueParcel;

public final class ConnectionStrategy extends OpaqueParcel {
    public static final Creator<ConnectionStrategy> CREATOR = new SkippingCreator<>(ConnectionStrategy::new, ConnectionStrategy[]::new);
}
