package Y0

import kotlin.jvm.internal.Ref

class n(
    val x: Ref.ObjectRef<Boolean?>,
    val y: Int
) : ((Any?) -> Any?) {

    override fun invoke(p: Any?): Any? {
        val result = (p as E).O0(y)
        // The result is also kept in x so the caller can read it afterwards.
        x.element = result
        return result
    }
}
