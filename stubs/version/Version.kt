// Stand-in for the renamed library package `version`: a major.minor.patch version.
package version

class Version(val major: Int, val minor: Int, val patch: Int)
