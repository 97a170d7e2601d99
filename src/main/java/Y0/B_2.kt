package Y0

/**
 * Focus state of a focus target.
 */
enum class B_2 { Active, ActiveParent, Captured, Inactive }
