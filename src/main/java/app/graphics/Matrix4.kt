/*
 * Performs 4x4 matrix math in place on FloatArrays of 16 entries laid out row by row, in a
 * row-vector convention. Translation sits in entries 12 to 14, and entries 3, 7 and 15 give the
 * divisor w. The companion functions do nothing when an array is shorter than 16, and the Matrix4
 * wrapper only adds equality, hashing and printing. Points travel as Longs holding two float bit
 * patterns. A rectangle is replaced by the bounds of its transformed corners.
 */
package app.graphics

import app.geometry.MutableRect
import kotlin.math.max
import kotlin.math.min

/**
 * Wrapper for utility functions for manipulating FloatArray that contains 4x4 matrices
 */
internal class Matrix4(val values: FloatArray) {

    companion object {

        fun identity(): FloatArray {
            return FloatArray(16).apply {
                setIdentity(this)
            }
        }

        /**
         * Reset the given matrix to an identity matrix
         */
        fun setIdentity(mat: FloatArray) {
            if (mat.size < 16) return
            mat[0] = 1f
            mat[1] = 0f
            mat[2] = 0f
            mat[3] = 0f

            mat[4] = 0f
            mat[5] = 1f
            mat[6] = 0f
            mat[7] = 0f

            mat[8] = 0f
            mat[9] = 0f
            mat[10] = 1f
            mat[11] = 0f

            mat[12] = 0f
            mat[13] = 0f
            mat[14] = 0f
            mat[15] = 1f
        }

        /**
         * Multiply the two provided matrices and store the result in `lhs`
         */
        fun multiply(lhs: FloatArray, rhs: FloatArray) {
            if (lhs.size < 16 || rhs.size < 16) return

            // Each result entry is row i of lhs dotted with column j of rhs. All entries stay in
            // locals until every one is computed, so overwriting lhs cannot corrupt later sums,
            // and passing the same array twice squares it.
            val m00 = lhs[0] * rhs[0] + lhs[1] * rhs[4] + lhs[2] * rhs[8] + lhs[3] * rhs[12]
            val m01 = lhs[0] * rhs[1] + lhs[1] * rhs[5] + lhs[2] * rhs[9] + lhs[3] * rhs[13]
            val m02 = lhs[0] * rhs[2] + lhs[1] * rhs[6] + lhs[2] * rhs[10] + lhs[3] * rhs[14]
            val m03 = lhs[0] * rhs[3] + lhs[1] * rhs[7] + lhs[2] * rhs[11] + lhs[3] * rhs[15]

            val m10 = lhs[4] * rhs[0] + lhs[5] * rhs[4] + lhs[6] * rhs[8] + lhs[7] * rhs[12]
            val m11 = lhs[4] * rhs[1] + lhs[5] * rhs[5] + lhs[6] * rhs[9] + lhs[7] * rhs[13]
            val m12 = lhs[4] * rhs[2] + lhs[5] * rhs[6] + lhs[6] * rhs[10] + lhs[7] * rhs[14]
            val m13 = lhs[4] * rhs[3] + lhs[5] * rhs[7] + lhs[6] * rhs[11] + lhs[7] * rhs[15]

            val m20 = lhs[8] * rhs[0] + lhs[9] * rhs[4] + lhs[10] * rhs[8] + lhs[11] * rhs[12]
            val m21 = lhs[8] * rhs[1] + lhs[9] * rhs[5] + lhs[10] * rhs[9] + lhs[11] * rhs[13]
            val m22 = lhs[8] * rhs[2] + lhs[9] * rhs[6] + lhs[10] * rhs[10] + lhs[11] * rhs[14]
            val m23 = lhs[8] * rhs[3] + lhs[9] * rhs[7] + lhs[10] * rhs[11] + lhs[11] * rhs[15]

            val m30 = lhs[12] * rhs[0] + lhs[13] * rhs[4] + lhs[14] * rhs[8] + lhs[15] * rhs[12]
            val m31 = lhs[12] * rhs[1] + lhs[13] * rhs[5] + lhs[14] * rhs[9] + lhs[15] * rhs[13]
            val m32 = lhs[12] * rhs[2] + lhs[13] * rhs[6] + lhs[14] * rhs[10] + lhs[15] * rhs[14]
            val m33 = lhs[12] * rhs[3] + lhs[13] * rhs[7] + lhs[14] * rhs[11] + lhs[15] * rhs[15]

            lhs[0] = m00
            lhs[1] = m01
            lhs[2] = m02
            lhs[3] = m03

            lhs[4] = m10
            lhs[5] = m11
            lhs[6] = m12
            lhs[7] = m13

            lhs[8] = m20
            lhs[9] = m21
            lhs[10] = m22
            lhs[11] = m23

            lhs[12] = m30
            lhs[13] = m31
            lhs[14] = m32
            lhs[15] = m33
        }

        /**
         * Translate the matrix by (x, y) with a z of 0.
         */
        fun translate(m: FloatArray, x: Float, y: Float) {
            if (m.size < 16) return

            // Only row 3 is written, which equals multiplying a translation onto the left, so the
            // shift applies before the existing transform. From identity with x=5 and y=3, the
            // result has m[12]=5 and m[13]=3 and maps (0,0) to (5,3).
            val t0 = m[0] * x + m[4] * y + m[8] * 0f + m[12]
            val t1 = m[1] * x + m[5] * y + m[9] * 0f + m[13]
            val t2 = m[2] * x + m[6] * y + m[10] * 0f + m[14]
            val t3 = m[3] * x + m[7] * y + m[11] * 0f + m[15]

            m[12] = t0
            m[13] = t1
            m[14] = t2
            m[15] = t3
        }

        /**
         * Transform the given point by this matrix and return the transformed point.
         */
        fun transformPoint(point: Long, mat: FloatArray): Long {
            if (mat.size < 16) return point
            val m00 = mat[0]; val m01 = mat[1]; val m03 = mat[3]
            val m10 = mat[4]; val m11 = mat[5]; val m13 = mat[7]
            val m30 = mat[12]; val m31 = mat[13]; val m33 = mat[15]

            // The high 32 bits hold x and the low 32 bits hold y, each as a float bit pattern.
            val point0 = Float.fromBits((point shr 32).toInt())
            val point1 = Float.fromBits((point and 0xFFFFFFFFL).toInt())

            // w is x*m03 + y*m13 + m33. With the identity, w is 1 and (2,3) maps to itself. A w of
            // zero gives a non-finite factor that is forced to 0, so the point collapses to the
            // origin.
            var normalizeFactor = 1f / (point0 * m03 + point1 * m13 + m33)

            if (!normalizeFactor.isFinite()) {
                normalizeFactor = 0f
            }

            val x = (point0 * m00 + point1 * m10 + m30) * normalizeFactor
            val y = (point0 * m01 + point1 * m11 + m31) * normalizeFactor
            val bits0 = x.toRawBits().toLong()
            // The mask drops the sign extension from toLong, so a negative y cannot set the upper
            // 32 bits that hold x.
            val bits1 = y.toRawBits().toLong() and 0xffffffff
            return bits0 shl 32 or bits1
        }

        /**
         * Transform the given rect by this matrix. Put the result into the given rect.
         */
        fun transformRect(mat: FloatArray, rect: MutableRect) {
            if (mat.size < 16) return
            val m00 = mat[0]; val m01 = mat[1]; val m03 = mat[3]
            val m10 = mat[4]; val m11 = mat[5]; val m13 = mat[7]
            val m30 = mat[12]; val m31 = mat[13]; val m33 = mat[15]

            val topLeft0 = rect.left
            val topLeft1 = rect.top
            val bottomRight0 = rect.right
            val bottomRight1 = rect.bottom

            // Transform 4 points with the matrix above
            var normalizeFactor = 1 / (topLeft0 * m03 + topLeft1 * m13 + m33)

            if (!normalizeFactor.isFinite()) {
                normalizeFactor = 0f
            }

            // Each corner is divided by its own w. A corner whose w is zero lands on the origin
            // and still counts in the min and max below.
            val tlx = (topLeft0 * m00 + topLeft1 * m10 + m30) * normalizeFactor
            val tly = (topLeft0 * m01 + topLeft1 * m11 + m31) * normalizeFactor

            normalizeFactor = 1 / (topLeft0 * m03 + bottomRight1 * m13 + m33)

            if (!normalizeFactor.isFinite()) {
                normalizeFactor = 0f
            }

            val trx = (topLeft0 * m00 + bottomRight1 * m10 + m30) * normalizeFactor
            // Backticks are needed because try is a Kotlin keyword.
            val `try` = (topLeft0 * m01 + bottomRight1 * m11 + m31) * normalizeFactor

            normalizeFactor = 1 / (bottomRight0 * m03 + topLeft1 * m13 + m33)

            if (!normalizeFactor.isFinite()) {
                normalizeFactor = 0f
            }

            val blx = (bottomRight0 * m00 + topLeft1 * m10 + m30) * normalizeFactor
            val bly = (bottomRight0 * m01 + topLeft1 * m11 + m31) * normalizeFactor

            normalizeFactor = 1f / (bottomRight0 * m03 + bottomRight1 * m13 + m33)

            if (!normalizeFactor.isFinite()) {
                normalizeFactor = 0f
            }

            val brx = (bottomRight0 * m00 + bottomRight1 * m10 + m30) * normalizeFactor
            val bry = (bottomRight0 * m01 + bottomRight1 * m11 + m31) * normalizeFactor

            // Min and max give the axis-aligned box around the four corners. A 90-degree turn
            // (m01=1, m10=-1) maps corners of (1,1,3,4) to (-1,1), (-4,1), (-1,3) and (-4,3), so
            // the rect becomes left -4, top 1, right -1, bottom 3.
            rect.left = min(tlx, min(trx, min(blx, brx)))
            rect.top = min(tly, min(`try`, min(bly, bry)))
            rect.right = max(tlx, max(trx, max(blx, brx)))
            rect.bottom = max(tly, max(`try`, max(bly, bry)))
        }
    }

    override fun equals(other: Any?): Boolean {
        // == on FloatArray compares references, so two wrappers are equal only when they share one
        // array. hashCode reads the contents and changes if the array is mutated.
        return other is Matrix4 && values == other.values
    }

    override fun hashCode(): Int {
        return values.contentHashCode()
    }

    /**
     * Developer friendly representation of this matrix. The string is a 4x4 formatted
     * human-readable representation of the matrix.
     */
    override fun toString(): String {
        // Needs at least 16 entries. trimMargin strips each leading bar, so the identity prints
        // rows like 1.0 0.0 0.0 0.0| that end in the bar.
        val v = values
        return """
            |${v[0]} ${v[1]} ${v[2]} ${v[3]}|
            |${v[4]} ${v[5]} ${v[6]} ${v[7]}|
            |${v[8]} ${v[9]} ${v[10]} ${v[11]}|
            |${v[12]} ${v[13]} ${v[14]} ${v[15]}|
        """.trimMargin()
    }
}
