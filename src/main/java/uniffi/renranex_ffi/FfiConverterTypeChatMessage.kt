/*
 * Converts ChatMessage field by field in a fixed order: id, direction and text as strings, ts and
 * at as ULong, kind, the shared flag, then citations. Each field goes to its own type converter,
 * so read and write must name the fields in the same order.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeChatMessage: FfiConverterRustBuffer<ChatMessage> {
    override fun read(buf: ByteBuffer): ChatMessage {
        // ts and at are both ULong, so if read and write disagree on their order the two values
        // trade places and no error is raised.
        return ChatMessage(
            id = FfiConverterString.read(buf),
            direction = FfiConverterString.read(buf),
            text = FfiConverterString.read(buf),
            ts = FfiConverterULong.read(buf),
            at = FfiConverterULong.read(buf),
            kind = FfiConverterString.read(buf),
            shared = FfiConverterBoolean.read(buf),
            citations = FfiConverterString.read(buf),
        )
    }

    /**
     * Each string reserves 4 bytes plus 3 per UTF-16 unit, so text "hi" counts 4 + 6 = 10. This
     * total is an upper bound, and write may use fewer bytes.
     */
    override fun allocationSize(value: ChatMessage) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.direction) +
            FfiConverterString.allocationSize(value.text) +
            FfiConverterULong.allocationSize(value.ts) +
            FfiConverterULong.allocationSize(value.at) +
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterBoolean.allocationSize(value.shared) +
            FfiConverterString.allocationSize(value.citations)
    )

    override fun write(value: ChatMessage, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.direction, buf)
        FfiConverterString.write(value.text, buf)
        FfiConverterULong.write(value.ts, buf)
        FfiConverterULong.write(value.at, buf)
        FfiConverterString.write(value.kind, buf)
        FfiConverterBoolean.write(value.shared, buf)
        FfiConverterString.write(value.citations, buf)
    }
}
