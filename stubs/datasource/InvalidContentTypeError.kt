// Stand-in for the renamed library package `datasource` (HTTP response of an invalid content type).
package datasource

class InvalidContentTypeError(val contentType: String) : HttpError("Invalid content type: " + contentType, null, 1)
