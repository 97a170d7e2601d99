// Stand-in for a renamed class of the library package androidx.compose.foundation.lazy.layout
// (in no published artifact under this name): holds the modifier node of a lazy layout item.
package androidx.compose.foundation.lazy.layout

import modifier.ModifierNode

class LazyItemNodeHolder {
    @JvmField
    var node: ModifierNode? = null
}
