// Stand-in for the renamed library package `editing`: the view a text editor edits in.
package editing

import android.view.View

class EditorHost(val view: View)
