package Y0

/**
 * Focus invalidations waiting for h_2 case 0: targets c and observers d to bring up to date, and
 * e while a sync is scheduled.
 */
class i_2(val a: FocusOwner) {
    val c = NodeSet()
    val d = NodeSet()
    var e = false
}
