// Stand-in for the renamed library package `surfaces` (renderer of a surface output).
package surfaces

import java.util.concurrent.Executor
import render.Renderer

class SurfaceRenderer(glExecutor: Executor) : Renderer(glExecutor)
