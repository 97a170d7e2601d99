// Stand-in for the renamed library package `graphics` (renderer input format).
package graphics

enum class InputFormat { DEFAULT, YUV }
