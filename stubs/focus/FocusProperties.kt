// Stand-in for the renamed library package `focus`: what a focus node's properties allow.
package focus

class FocusProperties {
    var canFocus = true
}
