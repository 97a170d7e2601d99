// Stand-in for the renamed library class E3.A_2: the seek points for one time, the first at or
// before it and the second at or after it (both the same point when the time is matched exactly).
package E3;

public final class A_2 {
    public final C_2 first;
    public final C_2 second;

    public A_2(C_2 first, C_2 second) {
        this.first = first;
        this.second = second;
    }
}
