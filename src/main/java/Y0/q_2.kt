/*
 * Only signatures are declared here: a reads the flag that c writes, and both b and d take S1.s_2.
 */
package Y0

/**
 * A flag a with setter c, and two stored lambdas set through b and d.
 */
interface q_2 {
    fun a(): Boolean

    fun b(k: S1.s_2)

    fun c(a: Boolean)

    fun d(j: S1.s_2)
}
