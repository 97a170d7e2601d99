// Stand-in for the renamed library package `camera` (focus and metering request).
package camera

class MeteringAction
