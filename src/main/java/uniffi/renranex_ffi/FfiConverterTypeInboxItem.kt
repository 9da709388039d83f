/*
 * Converts an InboxItem, a fourteen-field record, to and from the RustBuffer form used by the
 * other converters in this package. read builds the item by pulling fields strictly in sequence.
 * allocationSize sums the encoded size of every field so a buffer can be sized before write runs,
 * and write emits the same sequence. Because the format carries no field names, these three lists
 * and the other side of the boundary must stay in lockstep.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeInboxItem: FfiConverterRustBuffer<InboxItem> {
    override fun read(buf: ByteBuffer): InboxItem {
        // Five fields are optional (name, mime, senderName, maxViews and expiresAt), so each goes
        // through an optional converter that records whether a value is present. Using a plain
        // converter in its place would misalign every field after it.
        return InboxItem(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: InboxItem) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.fromHandle) +
            FfiConverterString.allocationSize(value.fileId) +
            FfiConverterOptionalString.allocationSize(value.name) +
            FfiConverterOptionalString.allocationSize(value.mime) +
            FfiConverterULong.allocationSize(value.size) +
            FfiConverterString.allocationSize(value.createdAt) +
            FfiConverterBoolean.allocationSize(value.claimed) +
            FfiConverterOptionalString.allocationSize(value.senderName) +
            FfiConverterBoolean.allocationSize(value.senderVerified) +
            FfiConverterBoolean.allocationSize(value.controlled) +
            FfiConverterOptionalInt.allocationSize(value.maxViews) +
            FfiConverterOptionalString.allocationSize(value.expiresAt) +
            FfiConverterInt.allocationSize(value.viewCount)
    )

    override fun write(value: InboxItem, buf: ByteBuffer) {
                FfiConverterString.write(value.id, buf)
                FfiConverterString.write(value.fromHandle, buf)
                FfiConverterString.write(value.fileId, buf)
                FfiConverterOptionalString.write(value.name, buf)
                FfiConverterOptionalString.write(value.mime, buf)
                FfiConverterULong.write(value.size, buf)
                // createdAt is carried as a String for this type, unlike the ULong timestamps in
                // FileEntry and Contact, so changing its type means changing read, allocationSize
                // and write together.
                FfiConverterString.write(value.createdAt, buf)
                FfiConverterBoolean.write(value.claimed, buf)
                FfiConverterOptionalString.write(value.senderName, buf)
                FfiConverterBoolean.write(value.senderVerified, buf)
                FfiConverterBoolean.write(value.controlled, buf)
                FfiConverterOptionalInt.write(value.maxViews, buf)
                FfiConverterOptionalString.write(value.expiresAt, buf)
                FfiConverterInt.write(value.viewCount, buf)
    }
}
