// Stand-in for the renamed library package `navigation`: the controller navigation runs on.
package navigation

open class NavigationController
