package Y0

/**
 * The argument type r_2's cases 0 and 1 check for.
 */
interface a_2
