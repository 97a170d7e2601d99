// Stand-in for the renamed library package `interaction`: a node that runs onAction when used.
package interaction

class ActionNode(var onAction: () -> Unit)
