// Stand-in for the renamed library package `collections`: an open-addressing hash map whose
// metadata keeps one byte per slot, eight to a Long, lowest byte first: below 0x80 a used slot
// (the low 7 bits of its hash), 0x80 empty, 0xFE deleted, 0xFF the end marker after the last
// slot. Capacity is 2^n - 1, so metadata holds (capacity + 1) / 8 groups plus one trailing word.
package collections

open class ScatterMap {
    var metadata = emptyMetadata(7)
        private set
    var keys = arrayOfNulls<Any?>(7)
        private set
    var values = arrayOfNulls<Any?>(7)
        private set
    var size = 0
        private set

    operator fun get(key: Any?): Any? {
        val index = find(key)
        return if (index < 0) null else values[index]
    }

    fun containsKey(key: Any?) = find(key) >= 0

    operator fun set(key: Any?, value: Any?) {
        var index = find(key)
        if (index < 0) {
            // Grows only once every slot is filled, whereas the library's mutable map rehashes as
            // soon as its load limit, below capacity, is reached.
            if (size == keys.size) grow()
            index = freeSlot(key)
            setByte(index, hash(key) and 0x7F)
            keys[index] = key
            size++
        }
        values[index] = value
    }

    fun remove(key: Any?): Any? {
        val index = find(key)
        if (index < 0) return null
        val value = values[index]
        setByte(index, DELETED)
        keys[index] = null
        values[index] = null
        size--
        return value
    }

    fun clear() {
        metadata = emptyMetadata(keys.size)
        keys.fill(null)
        values.fill(null)
        size = 0
    }

    private fun hash(key: Any?): Int {
        val h = key.hashCode() * -0x3361d2af
        return h xor (h shl 16)
    }

    private fun start(key: Any?) = ((hash(key) ushr 7) % keys.size)

    /**
     * Probes one slot at a time from the start slot, unlike the library, which scans the metadata
     * a whole group of eight slots at a time.
     */
    private fun find(key: Any?): Int {
        val h7 = hash(key) and 0x7F
        var index = start(key)
        repeat(keys.size) {
            val b = byteAt(index)
            if (b == EMPTY) return -1
            if (b == h7 && keys[index] == key) return index
            index = (index + 1) % keys.size
        }
        return -1
    }

    private fun freeSlot(key: Any?): Int {
        var index = start(key)
        while (byteAt(index) < EMPTY) index = (index + 1) % keys.size
        return index
    }

    private fun grow() {
        val oldMetadata = metadata
        val oldKeys = keys
        val oldValues = values
        val capacity = keys.size * 2 + 1
        metadata = emptyMetadata(capacity)
        keys = arrayOfNulls(capacity)
        values = arrayOfNulls(capacity)
        size = 0
        for (i in oldKeys.indices) if (byteAt(oldMetadata, i) < EMPTY) set(oldKeys[i], oldValues[i])
    }

    private fun byteAt(index: Int) = byteAt(metadata, index)

    private fun byteAt(metadata: LongArray, index: Int) = ((metadata[index shr 3] ushr ((index and 7) shl 3)) and 0xFF).toInt()

    private fun setByte(index: Int, value: Int) {
        val shift = (index and 7) shl 3
        val word = index shr 3
        metadata[word] = (metadata[word] and (0xFFL shl shift).inv()) or (value.toLong() shl shift)
    }

    private companion object {
        const val EMPTY = 0x80
        const val DELETED = 0xFE

        fun emptyMetadata(capacity: Int): LongArray {
            val words = LongArray((capacity + 1) / 8 + 1) { -0x7f7f7f7f7f7f7f80L }
            val end = capacity
            words[end shr 3] = words[end shr 3] or (0xFFL shl ((end and 7) shl 3))
            return words
        }
    }
}
