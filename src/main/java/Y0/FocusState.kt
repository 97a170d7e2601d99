package Y0

/**
 * Focus state of a focus target.
 */
enum class FocusState { Active, ActiveParent, Captured, Inactive }
