/*
 * Turns a list of InboxItem into buffer bytes and back: a four-byte count written with putInt,
 * then each item in order, with every element handled by FfiConverterTypeInboxItem.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeInboxItem: FfiConverterRustBuffer<List<InboxItem>> {
    override fun read(buf: ByteBuffer): List<InboxItem> {
        val len = buf.getInt()
        return List<InboxItem>(len) {
            FfiConverterTypeInboxItem.read(buf)
        }
    }

    override fun allocationSize(value: List<InboxItem>): ULong {
        val sizeForLength = 4UL
        // Each item's size is summed after the count. For example, two items of 20 bytes each
        // reserve 4 + 40 = 44.
        val sizeForItems = value.map { FfiConverterTypeInboxItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<InboxItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeInboxItem.write(it, buf)
        }
    }
}
