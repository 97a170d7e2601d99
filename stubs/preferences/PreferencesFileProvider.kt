// Stand-in for the renamed library package `preferences`: produces the file a preferences store
// keeps its data in.
package preferences

import java.io.File

class PreferencesFileProvider(private val produceFile: () -> File) {
    fun invoke(): Any? = produceFile()
}
