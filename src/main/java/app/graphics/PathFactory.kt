/*
 * Each call to create returns a new, empty Path.
 */
package app.graphics

object PathFactory {
    fun create() = Path()
}
