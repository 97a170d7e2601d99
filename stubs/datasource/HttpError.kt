// Stand-in for the renamed library package `datasource` (HTTP data source failure; kind 1 is a
// failure while opening).
package datasource

import java.io.IOException

open class HttpError(message: String?, cause: Throwable?, val kind: Int) : IOException(message, cause)
