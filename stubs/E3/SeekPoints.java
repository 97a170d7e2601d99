// Stand-in for a renamed library class in E3: the seek points for one time, the first at or before it
// and the second at or after it (both the same point when the time is matched exactly).
package E3;

public final class SeekPoints {
    public final SeekPoint first;
    public final SeekPoint second;

    public SeekPoints(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
