// Stand-in for the renamed library package `provider` (camera provider state and its lock).
package provider

class CameraProviderState {
    val lock = Any()
}
