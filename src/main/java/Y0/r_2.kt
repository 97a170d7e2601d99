/*
 * Tag picks the behaviour: tags 0 and 1 only cast the argument to a_2 and return Unit, while other
 * tags call requestFocus(7); the companion shares one instance per tag.
 */
package Y0

class r_2(
    val tag: Int
) : ((Any?) -> Any?) {

    override fun invoke(p: Any?): Any? {
        when (tag) {
            0 -> {
                p as a_2
                return Unit
            }
            1 -> {
                p as a_2
                return Unit
            }
            else -> {
                return (p as FocusRequester).requestFocus(7)
            }
        }
    }

    companion object {
        val y = r_2(0)
        val z = r_2(1)
        val A = r_2(2)
    }
}
