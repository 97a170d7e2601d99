// Stand-in for the renamed library package `saveable`: a registry of saveable values.
package saveable

open class Registry
