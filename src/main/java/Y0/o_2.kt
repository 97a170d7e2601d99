package Y0

import android.view.View
import s0.L_2
import s0.O
import s0.X_2

class o_2(
    val y: Int,
    val x: Int
) : ((Any?) -> Any?) {

    /**
     * source is ignored, and this form always selects case 1.
     */
    constructor(source: r0.z_2, y: Int) : this(y, 1)

    override fun invoke(p: Any?): Any? {
        when (x) {
            0 -> {
                return (p as E).O0(y)
            }
            1 -> {
                val l = p as L_2
                val current = R0.s_2.d()
                val function = current?.e()
                R0.s_2.j(current, R0.s_2.g(current), function)
                // This adds entries for indices y and y+1, both built from the same l.b. Nothing
                // is added when l.b.c is null.
                for (i in 0 until 2) {
                    val index = y + i
                    val defaultValue = O.a
                    val entry = l.b
                    val target = entry.c
                    if (target != null) {
                        val list = l.a
                        val extra = entry.b
                        list.add(X_2(target, index, defaultValue, extra))
                    }
                }
                return Unit
            }
            2 -> {
                return (p as E).O0(y)
            }
            else -> {
                // Other values of x match a View by its id.
                return (p as View).id == y
            }
        }
    }
}
