// Stand-in for the renamed library package `node`: the scope a draw modifier draws into.
package node

interface ContentDrawScope
