/*
 * Converts ChatOverviewItem in a fixed field order: contactId, name, optional handle, verified,
 * status, optional lastText, lastTs, unread, aiLive and aiInvited. Nullable handle and lastText go
 * through FfiConverterOptionalString, and unread goes through FfiConverterUInt. Read, write and
 * allocationSize each walk the same sequence, so the bytes line up.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeChatOverviewItem: FfiConverterRustBuffer<ChatOverviewItem> {
    override fun read(buf: ByteBuffer): ChatOverviewItem {
        // handle and lastText may come back null. Reading order here must match write, because a
        // change in the order would shift every later field.
        return ChatOverviewItem(
            contactId = FfiConverterString.read(buf),
            name = FfiConverterString.read(buf),
            handle = FfiConverterOptionalString.read(buf),
            verified = FfiConverterBoolean.read(buf),
            status = FfiConverterString.read(buf),
            lastText = FfiConverterOptionalString.read(buf),
            lastTs = FfiConverterULong.read(buf),
            unread = FfiConverterUInt.read(buf),
            aiLive = FfiConverterBoolean.read(buf),
            aiInvited = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The total adds each field's bound. For example, a name "Ann" alone reserves 4 + 9 = 13
     * bytes, and the two optional strings add whatever FfiConverterOptionalString reports.
     */
    override fun allocationSize(value: ChatOverviewItem) = (
            FfiConverterString.allocationSize(value.contactId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterOptionalString.allocationSize(value.handle) +
            FfiConverterBoolean.allocationSize(value.verified) +
            FfiConverterString.allocationSize(value.status) +
            FfiConverterOptionalString.allocationSize(value.lastText) +
            FfiConverterULong.allocationSize(value.lastTs) +
            FfiConverterUInt.allocationSize(value.unread) +
            FfiConverterBoolean.allocationSize(value.aiLive) +
            FfiConverterBoolean.allocationSize(value.aiInvited)
    )

    /**
     * These calls mirror read one for one. Adding a field means adding it at the same position in
     * read, write and allocationSize.
     */
    override fun write(value: ChatOverviewItem, buf: ByteBuffer) {
        FfiConverterString.write(value.contactId, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterOptionalString.write(value.handle, buf)
        FfiConverterBoolean.write(value.verified, buf)
        FfiConverterString.write(value.status, buf)
        FfiConverterOptionalString.write(value.lastText, buf)
        FfiConverterULong.write(value.lastTs, buf)
        FfiConverterUInt.write(value.unread, buf)
        FfiConverterBoolean.write(value.aiLive, buf)
        FfiConverterBoolean.write(value.aiInvited, buf)
    }
}
