// Stand-in for the renamed library helper k4.WifiIdFormatter: an id as its prefix followed by the
// device's address.
package k4

object WifiIdFormatter {
    @JvmStatic
    fun format(prefix: String, id: String): String = prefix + id
}
