// Stand-in for the renamed library package `unit`: the layout direction of a layout node.
package unit

enum class LayoutDirection { Ltr, Rtl }
