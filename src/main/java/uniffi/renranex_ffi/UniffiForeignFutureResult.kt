/*
 * Declares JNA structures that carry an async result back across the native boundary: a
 * returnValue of one primitive width or a RustBuffer, followed by a call status, with the Void
 * variant holding only the status. Every struct has a nested UniffiByValue subclass so that JNA
 * passes it inline by value rather than through a pointer.
 */
package uniffi.renranex_ffi

import com.sun.jna.Structure

// The results that the async-callback types hand back: a return value (none for Void) and the
// call status.

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI8(
    @JvmField internal var `returnValue`: Byte = 0.toByte(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Structure.ByValue is a JNA marker type; without it, JNA would pass this struct as a pointer
     * instead of copying its fields inline.
     */
    class UniffiByValue : UniffiForeignFutureResultI8(), Structure.ByValue
}

/**
 * FieldOrder fixes the memory layout, so returnValue must stay ahead of callStatus to match the
 * struct on the native side.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU8(
    @JvmField internal var `returnValue`: Byte = 0.toByte(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultU8(), Structure.ByValue
}

/**
 * Unsigned variants reuse the signed Kotlin type of the same width, as U8 does with Byte and U16
 * with Short, and the converters decide how to read the sign.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI16(
    @JvmField internal var `returnValue`: Short = 0.toShort(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultI16(), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU16(
    @JvmField internal var `returnValue`: Short = 0.toShort(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultU16(), Structure.ByValue
}

/**
 * Results of 32 bits, signed or unsigned, travel in an Int.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI32(
    @JvmField internal var `returnValue`: Int = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultI32(), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU32(
    @JvmField internal var `returnValue`: Int = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultU32(), Structure.ByValue
}

/**
 * Results of 64 bits travel in a Long.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI64(
    @JvmField internal var `returnValue`: Long = 0.toLong(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultI64(), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU64(
    @JvmField internal var `returnValue`: Long = 0.toLong(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultU64(), Structure.ByValue
}

/**
 * Floats default to zero like the integer variants, so a freshly built struct reads as a zero
 * result.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF32(
    @JvmField internal var `returnValue`: Float = 0.0f,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultF32(), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF64(
    @JvmField internal var `returnValue`: Double = 0.0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultF64(), Structure.ByValue
}

/**
 * The RustBuffer result is itself a by-value struct embedded inline, and a converter still has to
 * lift its bytes and free it.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultRustBuffer(
    @JvmField internal var `returnValue`: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultRustBuffer(), Structure.ByValue
}

/**
 * Void has no return value, so its field order lists callStatus alone.
 */
@Structure.FieldOrder("callStatus")
internal open class UniffiForeignFutureResultVoid(
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * It still needs the by-value subclass, because its status field is passed inline as well.
     */
    class UniffiByValue : UniffiForeignFutureResultVoid(), Structure.ByValue
}
