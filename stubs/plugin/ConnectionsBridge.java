// Stand-in for the renamed Flutter plugin class `plugin.ConnectionsBridge`: the static sink through
// which nearby events reach the Dart side, shaped like Flutter's EventChannel.EventSink.
package plugin;

public final class ConnectionsBridge {
    /** Receives one event map per call. */
    public interface EventSink {
        /**
         * Only success is declared; Flutter's EventChannel.EventSink also declares error and
         * endOfStream.
         */
        void success(Object event);
    }

    /** Set while the Dart side listens. */
    public static EventSink eventSink;

    private ConnectionsBridge() {
    }
}
