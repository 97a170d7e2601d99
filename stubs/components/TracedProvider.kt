// Stand-in for the renamed library package `components` (a factory whose calls are traced).
package components

class TracedProvider(val factory: Creator)
