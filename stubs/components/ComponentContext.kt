// Stand-in for the renamed library package `components` (what a component factory receives).
package components

interface ComponentContext
