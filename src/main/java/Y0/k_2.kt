package Y0

object k_2 : (() -> Any?) {
    /**
     * This takes no input and always yields false.
     */
    override fun invoke(): Any? {
        return false
    }
}
