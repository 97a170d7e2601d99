// Stand-in for the renamed library package `drawing`: what a cached draw block produced, the
// commands to replay on each draw.
package drawing

import node.ContentDrawScope

class DrawResult(val block: ContentDrawScope.() -> Unit)
