// Stand-in for the renamed library package `navigation`: builds navigation graphs for a
// controller.
package navigation

class NavigationInflater
