// Stand-in for the Kotlin runtime's Function2 under its renamed name Za.d_2.
package Za;

public interface d_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
