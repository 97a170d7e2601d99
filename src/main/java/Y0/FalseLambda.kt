/*
 * Singleton no-argument function whose result is the boxed Boolean false.
 */
package Y0

object FalseLambda : (() -> Any?) {
    /**
     * This takes no input and always yields false.
     */
    override fun invoke(): Any? {
        return false
    }
}
