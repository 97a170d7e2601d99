// Stand-in for the renamed library package `locals`: the key of a composition local, with the
// value read where nothing provides one.
package locals

class LocalKey(val defaultValue: Any?)
