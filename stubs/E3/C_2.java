// Stand-in for the renamed library class E3.C_2: a seek point, a playback time and the byte
// position to seek to for it.
package E3;

public final class C_2 {
    public final long timeUs;
    public final long position;

    public C_2(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
