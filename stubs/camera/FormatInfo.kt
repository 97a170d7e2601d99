// Stand-in for the renamed library package `camera` (surface output format info).
package camera

class FormatInfo(val prefersYuv: Boolean)
