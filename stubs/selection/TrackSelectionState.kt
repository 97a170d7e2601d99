// Stand-in for the renamed library package `selection` (the current track selection).
package selection

class TrackSelectionState
