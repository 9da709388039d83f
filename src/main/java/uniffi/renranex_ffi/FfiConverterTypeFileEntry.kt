/*
 * Converts a FileEntry to and from the RustBuffer form as three strings, then three unsigned
 * 64-bit numbers, then one more string, always read and written in that fixed order.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeFileEntry: FfiConverterRustBuffer<FileEntry> {
    override fun read(buf: ByteBuffer): FileEntry {
        return FileEntry(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of each field's encoded size: the three ULong fields always add 8 bytes
     * each, 24 in all, while each string's share depends on its contents.
     */
    override fun allocationSize(value: FileEntry) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.mime) +
            FfiConverterULong.allocationSize(value.size) +
            FfiConverterULong.allocationSize(value.encryptedSize) +
            FfiConverterULong.allocationSize(value.createdAt) +
            FfiConverterString.allocationSize(value.location)
    )

    /**
     * Write order must mirror read order exactly, because nothing in the buffer marks where one
     * field ends except each converter's own encoding.
     */
    override fun write(value: FileEntry, buf: ByteBuffer) {
                FfiConverterString.write(value.id, buf)
                FfiConverterString.write(value.name, buf)
                FfiConverterString.write(value.mime, buf)
                FfiConverterULong.write(value.size, buf)
                FfiConverterULong.write(value.encryptedSize, buf)
                FfiConverterULong.write(value.createdAt, buf)
                FfiConverterString.write(value.location, buf)
    }
}
