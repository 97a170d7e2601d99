// Stand-in for the renamed Flutter plugin class `plugin.DiscoveryHandler`: the plugin's discovery
// callback, which forwards a lost endpoint to the Dart side as ListenerNotifier does a found one.
package plugin;

import app.nearby.parcel.Wire;

import java.util.HashMap;

public class DiscoveryHandler implements Wire.CallbackSink {
    @Override
    public void onEndpointLost(String endpointId) {
        HashMap<String, String> event = new HashMap<>();
        event.put("endpointId", endpointId);
        event.put("method", "dis.onEndpointLost");
        ConnectionsBridge.eventSink.success(event);
    }
}
