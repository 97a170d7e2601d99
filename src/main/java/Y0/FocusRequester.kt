/*
 * Implemented by anything that FocusRequestLambda can forward a directional focus request to.
 */
package Y0

/**
 * Something that answers a focus request in the direction requestFocus is given.
 */
interface FocusRequester {
    fun requestFocus(direction: Int): Boolean
}
