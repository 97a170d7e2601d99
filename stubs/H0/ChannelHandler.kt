// Stand-in for the renamed library type H0.ChannelHandler, the owner handed to the
// audio-becoming-noisy receiver.
package H0

interface ChannelHandler
