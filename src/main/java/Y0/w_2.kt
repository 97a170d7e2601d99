package Y0

/**
 * The type of s_2's stored values b to i.
 */
interface w_2
