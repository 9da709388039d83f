/*
 * Converts a SentTransfer to and from a byte buffer as ten fields in a fixed order, each handled
 * by the converter for its type. read builds the object from fields consumed in sequence,
 * allocationSize sums their sizes so a buffer can be sized up front, and write emits them in the
 * same sequence.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSentTransfer : FfiConverterRustBuffer<SentTransfer> {
    override fun read(buf: ByteBuffer): SentTransfer {
        // Arguments are positional and must line up with the SentTransfer constructor's parameter
        // order; id, to and fileId are all strings and would be silently swapped if reordered.
        return SentTransfer(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: SentTransfer) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`to`) +
            FfiConverterString.allocationSize(value.`fileId`) +
            FfiConverterULong.allocationSize(value.`size`) +
            FfiConverterString.allocationSize(value.`createdAt`) +
            FfiConverterBoolean.allocationSize(value.`claimed`) +
            FfiConverterOptionalInt.allocationSize(value.`maxViews`) +
            FfiConverterOptionalString.allocationSize(value.`expiresAt`) +
            FfiConverterInt.allocationSize(value.`viewCount`) +
            FfiConverterOptionalString.allocationSize(value.`lastOpenedAt`)
    )

    override fun write(value: SentTransfer, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`to`, buf)
            FfiConverterString.write(value.`fileId`, buf)
            FfiConverterULong.write(value.`size`, buf)
            FfiConverterString.write(value.`createdAt`, buf)
            FfiConverterBoolean.write(value.`claimed`, buf)
            // maxViews is an optional Int while viewCount is a plain Int, so the two use different
            // converters and cannot be exchanged.
            FfiConverterOptionalInt.write(value.`maxViews`, buf)
            FfiConverterOptionalString.write(value.`expiresAt`, buf)
            FfiConverterInt.write(value.`viewCount`, buf)
            FfiConverterOptionalString.write(value.`lastOpenedAt`, buf)
    }
}
