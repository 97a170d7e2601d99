/*
 * Holds state for q_2: a() and c() read and write the flag a, while b() stores the given S1.s_2
 * into k and d() stores it into j.
 */
package Y0

import kotlin.jvm.internal.Lambda

class s_2 : q_2 {
    var a: Boolean = false
    var b: w_2? = null
    var c: w_2? = null
    var d: w_2? = null
    var e: w_2? = null
    var f: w_2? = null
    var g: w_2? = null
    var h: w_2? = null
    var i: w_2? = null
    var j: Lambda<*>? = null
    var k: Lambda<*>? = null

    override fun a(): Boolean = a

    override fun b(k: S1.s_2) { this.k = k }

    override fun c(a: Boolean) { this.a = a }

    override fun d(j: S1.s_2) { this.j = j }
}
