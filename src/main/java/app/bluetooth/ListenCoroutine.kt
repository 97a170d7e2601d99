package app.bluetooth

/**
 * Ouve conexões recebidas
 */
suspend fun ClassicConnectionManager.listenCoroutine() {
    // Delegates entirely to acceptLoop and returns when it returns.
    acceptLoop()
}
