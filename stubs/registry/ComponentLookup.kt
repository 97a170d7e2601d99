// Stand-in for the renamed library package `registry` (component container: one instance per type).
package registry

import components.ComponentContext

class ComponentLookup(private val instances: Map<Class<*>, Any>) : ComponentContext {
    fun get(type: Class<*>): Any? = instances[type]
}
