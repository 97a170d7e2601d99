// Stand-in for the renamed library package `tasks` (GL renderer init, run on the GL thread).
package tasks

import camera.ColorRange
import completion.ResultCompleter
import render.Renderer

class RendererInitTask(private val renderer: Renderer, private val range: ColorRange, private val completer: ResultCompleter) : Runnable {
    override fun run() {
        val engine = renderer.engine
        engine.glThread = Thread.currentThread()
        engine.colorRange = range
        engine.rebuildProgram(engine.shaderProvider)
        engine.initialized.set(true)
        completer.set(null)
    }
}
