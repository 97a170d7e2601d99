// Stand-in for the renamed library package `datastore`: the absolute paths of the files a store
// has open, guarded by activeFilesLock.
package datastore

object FileStore {
    val activeFilesLock = Any()
    val activeFiles = LinkedHashSet<String>()
}
