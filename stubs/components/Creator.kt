// Stand-in for the renamed library package `components` (component factory).
package components

interface Creator {
    fun create(p0: ComponentContext): Any?
}
