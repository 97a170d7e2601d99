/*
 * Checks how XingSeeker maps between byte positions and times through its table, how it clamps at
 * both ends, and how it behaves without a table. Every expected value follows from one seeker. The
 * data starts at 1000 and the first frame at 1100. There are 25_600 bytes of data, so one table
 * unit is 100 bytes, and the duration is 10 s.
 */
package app.seek

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: media3's Util reads the Android build when it loads.
@RunWith(RobolectricTestRunner::class)
class XingSeekerTest {
    // table[10]=20, table[11]=30 as in the comments' examples; table[50]=table[51] is a flat segment.
    private val table = LongArray(100) { if (it <= 10) 2L * it else 2L * it + 8 }.also { it[51] = it[50] }
    /**
     * The scaled position is (position - 1000) * 256 / 25_600. For example, 3500 gives 25, halfway
     * from table[10] = 20 to table[11] = 30, which is 10.5% of 10 s. 24_100 gives 231, and 11_800
     * gives 108, which is table[50].
     */
    private val seeker = XingSeeker(1000, 100, 10_000_000, 1500, 25_600, table)

    /**
     * Gives the first seek point's time and position and the second point's position; equal
     * positions mean a single point.
     */
    private fun point(s: XingSeeker, timeUs: Long) =
        s.getSeekPoints(timeUs).let { listOf(it.first.timeUs, it.first.position, it.second.position) }

    @Test
    fun mapsPositionsAndTimesThroughTheTable() {
        // Scaled position 25 lies halfway between table[10] and table[11].
        assertEquals(1_050_000L, seeker.getTimeUs(3500))
        // The reverse mapping: 10.5% of the duration falls between table[10] and table[11] and
        // gives unit 25, and 1000 + 25 * 100 is 3500.
        assertEquals(listOf(1_050_000L, 3500L, 3500L), point(seeker, 1_050_000))
        // The last entry's segment runs to 256: scaled 231 is halfway from 206 to 256.
        assertEquals(9_950_000L, seeker.getTimeUs(24_100))
        // A flat segment keeps the time at its start.
        assertEquals(5_000_000L, seeker.getTimeUs(11_800))
        // At or before the first frame the time is 0.
        assertEquals(0L, seeker.getTimeUs(1100))
        // Times are clamped to 0..duration, positions to firstFrameOffset..dataSize - 1.
        assertEquals(listOf(0L, 1100L, 1100L), point(seeker, -5))
        // 20 s clamps to the full duration, whose position 1000 + 256 * 100 = 26_600 is clamped to
        // 26_599.
        assertEquals(listOf(10_000_000L, 26_599L, 26_599L), point(seeker, 20_000_000))
        assertEquals(26_600L, seeker.dataEndPosition)
    }

    @Test
    fun withoutTableOrSizeSeeksToTheFirstFrame() {
        // With data size -1 and no table, every time maps to the first frame.
        val plain = XingSeeker(1000, 100, 10_000_000, 1500, -1, null)
        assertFalse(plain.isSeekable)
        assertEquals(0L, plain.getTimeUs(5000))
        assertEquals(listOf(0L, 1100L, 1100L), point(plain, 3_000_000))
        assertEquals(-1L, plain.dataEndPosition)
    }
}
