/*
 * Turns a list of SentTransfer into buffer bytes and back: a four-byte count, then each transfer
 * in list order, with every element handled by FfiConverterTypeSentTransfer.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSentTransfer: FfiConverterRustBuffer<List<SentTransfer>> {
    override fun read(buf: ByteBuffer): List<SentTransfer> {
        // An empty list was written as a count of zero with nothing after it, so read returns an
        // empty list and takes nothing more from buf.
        val len = buf.getInt()
        return List<SentTransfer>(len) {
            FfiConverterTypeSentTransfer.read(buf)
        }
    }

    override fun allocationSize(value: List<SentTransfer>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSentTransfer.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SentTransfer>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSentTransfer.write(it, buf)
        }
    }
}
