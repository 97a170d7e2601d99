// Stand-in for the renamed library package `capture` (capture stage with its active pipeline).
package capture

class CaptureStage(var activePipeline: Pipeline?) {
    class Pipeline(val renderer: Any?)
}
