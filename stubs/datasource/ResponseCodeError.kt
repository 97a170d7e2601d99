// Stand-in for the renamed library package `datasource` (HTTP response with an error code).
package datasource

class ResponseCodeError(val responseCode: Int) : HttpError("Response code: " + responseCode, null, 1)
