/*
 * Contract for converting between playback time and byte offsets in a stream; seek points come
 * back as media3's SeekPoints, while positions, duration and frame count are plain numbers.
 */
package app.seek;

import androidx.media3.extractor.SeekMap.SeekPoints;

/**
 * Maps between playback time and byte position in a stream.
 */
public interface SeekMap {
    /** The playback time of the byte at {@code position}. */
    long getTimeUs(long position);

    long getFirstFramePosition();

    /** The position where the data ends, or -1 when it is unknown. */
    long getDataEndPosition();

    boolean isSeekable();

    /** The seek points to use for {@code timeUs}. */
    SeekPoints getSeekPoints(long timeUs);

    long getDurationUs();

    int getFrameCount();
}
