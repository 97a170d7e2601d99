// Stand-in for a renamed library class in E3: a seek point, a playback time and the byte position to
// seek to for it.
package E3;

public final class SeekPoint {
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
