// Stand-in for the renamed library package `engine` (player engine state with its track groups).
package engine

class EngineState(val trackGroups: Any?)
