/*
 * Serializes a ReceivedFile to and from a byte buffer by handing each field, in a fixed order, to
 * its own converter: entry, then the optional senderName, then senderVerified.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeReceivedFile : FfiConverterRustBuffer<ReceivedFile> {
    override fun read(buf: ByteBuffer): ReceivedFile {
        return ReceivedFile(
            FfiConverterTypeFileEntry.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ReceivedFile) = (
            FfiConverterTypeFileEntry.allocationSize(value.`entry`) +
            FfiConverterOptionalString.allocationSize(value.`senderName`) +
            FfiConverterBoolean.allocationSize(value.`senderVerified`)
    )

    /**
     * Fields must be written in the same order read consumes them, or the other side would decode
     * misaligned bytes.
     */
    override fun write(value: ReceivedFile, buf: ByteBuffer) {
            FfiConverterTypeFileEntry.write(value.`entry`, buf)
            FfiConverterOptionalString.write(value.`senderName`, buf)
            FfiConverterBoolean.write(value.`senderVerified`, buf)
    }
}
