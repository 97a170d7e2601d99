/*
 * Base for local discovery listener binders, passing descriptor and kind straight to BinderStub.
 */
package app.nearby.parcel;

/**
 * Local discovery listener binder.
 */
public abstract class DiscoveryStubBase extends BinderStub implements DiscoveryListener {
    protected DiscoveryStubBase(String descriptor, int kind) {
        super(descriptor, kind);
    }
}
