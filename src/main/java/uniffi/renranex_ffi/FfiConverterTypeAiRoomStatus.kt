/*
 * Converts AiRoomStatus as five booleans in a fixed order: mine, theirs, live, invited, offByThem.
 * The bytes carry no names, so read, write and allocationSize must list the fields in the same
 * sequence.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAiRoomStatus: FfiConverterRustBuffer<AiRoomStatus> {
    override fun read(buf: ByteBuffer): AiRoomStatus {
        return AiRoomStatus(
            mine = FfiConverterBoolean.read(buf),
            theirs = FfiConverterBoolean.read(buf),
            live = FfiConverterBoolean.read(buf),
            invited = FfiConverterBoolean.read(buf),
            offByThem = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: AiRoomStatus) = (
            FfiConverterBoolean.allocationSize(value.mine) +
            FfiConverterBoolean.allocationSize(value.theirs) +
            FfiConverterBoolean.allocationSize(value.live) +
            FfiConverterBoolean.allocationSize(value.invited) +
            FfiConverterBoolean.allocationSize(value.offByThem)
    )

    /**
     * This order must match read exactly. All five fields are booleans, so swapping two lines
     * would raise no error and would only swap those flags on the other side.
     */
    override fun write(value: AiRoomStatus, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.mine, buf)
        FfiConverterBoolean.write(value.theirs, buf)
        FfiConverterBoolean.write(value.live, buf)
        FfiConverterBoolean.write(value.invited, buf)
        FfiConverterBoolean.write(value.offByThem, buf)
    }
}
