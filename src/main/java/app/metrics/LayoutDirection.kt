/*
 * Left-to-right or right-to-left layout, passed to Shape.computeBounds.
 */
package app.metrics

enum class LayoutDirection { Ltr, Rtl }
