/*
 * Maps between byte positions and playback times for an MP3-style stream, using a table of 100
 * entries. Entry i is the byte offset at i percent of the duration, scaled so 256 means dataSize.
 * getTimeUs goes from bytes to time and getSeekPoints goes from time to bytes, each by linear
 * interpolation between neighbouring entries; entry 99's upper neighbour is taken as 256. A null
 * table makes the stream unseekable: time is then always 0 and every seek lands on the first
 * frame.
 */
package app.seek;

import androidx.media3.extractor.SeekPoint;
import androidx.media3.extractor.SeekMap.SeekPoints;

import androidx.media3.common.util.Util;

public final class XingSeeker implements SeekMap {
    public final long dataEndPosition;
    public final long dataSize;
    public final long dataStart;
    public final long durationUs;
    public final int firstFrameOffset;
    public final int frameCount;
    public final long[] seekTable;

    public XingSeeker(long dataStart, int firstFrameOffset, long durationUs, int frameCount, long dataSize, long[] seekTable) {
        this.dataStart = dataStart;
        this.firstFrameOffset = firstFrameOffset;
        this.durationUs = durationUs;
        this.frameCount = frameCount;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // A dataSize of -1 means unknown, and the end position is then also -1.
        this.dataEndPosition = dataSize != -1 ? dataStart + dataSize : -1L;
    }

    /**
     * Example: dataStart 1000, dataSize 25600, duration 10,000,000 us, position 13800 gives offset
     * 12800 and scaled 128. With table[49]=120 and table[50]=130, floor index 49 gives 4,900,000
     * plus 8/10 of a 100,000 span, so 4,980,000 us.
     */
    @Override
    public long getTimeUs(long position) {
        double nextValue;
        long interpolatedUs;
        long offset = position - this.dataStart;
        if (!isSeekable() || offset <= this.firstFrameOffset) {
            return 0L;
        }
        long[] table = this.seekTable;
        // The table maps each whole percent of the duration to a byte position scaled to 0..256.
        double scaledPosition = (offset * 256.0d) / this.dataSize;
        // The floor search picks the last entry at or below the scaled position, and it stays in
        // bounds by returning 0 when every entry is greater.
        int index = Util.binarySearchFloor(table, (long) scaledPosition, true, true);
        long indexTimeUs = (index * this.durationUs) / 100;
        long tableValue = table[index];
        long spanUs = (((index + 1) * this.durationUs) / 100) - indexTimeUs;
        if (index == 99) {
            nextValue = 256.0d;
        } else {
            nextValue = table[index + 1];
        }
        // Equal neighbours would divide by zero, so the time snaps to the entry's start.
        if (tableValue == nextValue) {
            interpolatedUs = 0;
        } else {
            interpolatedUs = Math.round(((scaledPosition - tableValue) / (nextValue - tableValue)) * spanUs);
        }
        return indexTimeUs + interpolatedUs;
    }

    @Override
    public long getFirstFramePosition() {
        return this.dataStart + this.firstFrameOffset;
    }

    @Override
    public long getDataEndPosition() {
        return this.dataEndPosition;
    }

    @Override
    public boolean isSeekable() {
        return this.seekTable != null;
    }

    /**
     * Example: with the same table and duration, 4,950,000 us is 49.5 percent, so scaled is
     * 120+0.5*10=125, the byte offset is round(125/256*25600)=12500 and the position is 13500.
     */
    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            SeekPoint seekPoint = new SeekPoint(0L, this.dataStart + this.firstFrameOffset);
            return new SeekPoints(seekPoint, seekPoint);
        }
        // Clamping keeps percent within 0..100, so both ends take the fixed 0 and 256 branches.
        long clampedTimeUs = Util.constrainValue(timeUs, 0L, this.durationUs);
        double percent = (clampedTimeUs * 100.0d) / this.durationUs;
        double scaledPosition = 0.0d;
        if (percent <= 0.0d) {
            scaledPosition = 0.0d;
        } else if (percent >= 100.0d) {
            scaledPosition = 256.0d;
        } else {
            int prevIndex = (int) percent;
            long[] table = this.seekTable;
            double prevValue = table[prevIndex];
            if (prevIndex == 99) {
                scaledPosition = 256.0d;
            } else {
                scaledPosition = table[prevIndex + 1];
            }
            scaledPosition = prevValue + ((percent - prevIndex) * (scaledPosition - prevValue));
        }
        // The offset is clamped between firstFrameOffset and dataSize-1, so a seek never lands
        // before the first frame or past the last byte. Both seek points are the same single
        // point.
        SeekPoint seekPoint = new SeekPoint(clampedTimeUs, this.dataStart + Util.constrainValue(Math.round((scaledPosition / 256.0d) * this.dataSize), this.firstFrameOffset, this.dataSize - 1));
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public int getFrameCount() {
        return this.frameCount;
    }
}
