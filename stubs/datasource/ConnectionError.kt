// Stand-in for the renamed library package `datasource` (connection failure).
package datasource

import java.io.IOException

class ConnectionError(cause: Throwable?) : IOException(cause)
