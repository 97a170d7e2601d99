// Stand-in for the renamed library package `node`: marks a modifier that draws.
package node

interface DrawModifier
