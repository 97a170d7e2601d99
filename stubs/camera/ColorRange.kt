// Stand-in for the renamed library package `camera` (the renderer's color range input).
package camera

class ColorRange
