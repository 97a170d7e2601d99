// Stand-in for the renamed library package `datasource` (file data source failure).
package datasource

import java.io.IOException

class FileSourceError(cause: Throwable?) : IOException(cause)
