/*
 * Base for listener notifiers that silently ignores failed notifications, and subclasses cannot
 * override that behavior.
 */
package app.nearby.parcel;

import com.google.android.gms.common.api.internal.ListenerHolder;

public abstract class Notifier implements ListenerHolder.Notifier{

  @Override
  public final void onNotifyListenerFailed() {}
}
