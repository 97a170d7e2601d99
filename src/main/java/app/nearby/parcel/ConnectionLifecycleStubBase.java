/*
 * Joins BinderStub with the ConnectionLifecycleListener interface, so a stub can be passed
 * wherever that interface is expected.
 */
package app.nearby.parcel;

/**
 * Local connection lifecycle listener binder.
 */
public abstract class ConnectionLifecycleStubBase extends BinderStub implements ConnectionLifecycleListener {
    protected ConnectionLifecycleStubBase(String descriptor, int kind) {
        super(descriptor, kind);
    }
}
