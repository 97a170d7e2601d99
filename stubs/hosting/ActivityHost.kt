// Stand-in for the renamed library package `hosting`: the activity that hosts the content.
package hosting

import android.app.Activity

class ActivityHost(val activity: Activity)
