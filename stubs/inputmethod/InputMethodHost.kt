// Stand-in for the renamed library package `inputmethod`: the view that talks to the input
// method.
package inputmethod

import android.view.View

class InputMethodHost(val view: View)
