// Stand-in for kotlinx.coroutines' Mutex under its renamed name ub.a_2.
package ub;

public interface a_2 extends kotlinx.coroutines.sync.Mutex {
}
