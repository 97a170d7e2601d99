// Stand-in for the renamed library package `lazylayout`: a saveable state holder built over a
// registry and the values restored into it.
package lazylayout

import saveable.Registry

class StateWrapper(val registry: Registry, val restored: Map<Any?, Any?>)
