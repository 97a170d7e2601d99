// Stand-in for the renamed library package `session` (capture session).
package session

class CaptureSessionBase
