/*
 * Moves Kotlin values across the native boundary, either as plain primitives or packed big-endian
 * into a RustBuffer. Each converter pairs read/write for the byte form with lift/lower for the
 * boundary form, and allocationSize must predict what write will emit. Composite converters nest:
 * optional and sequence wrap an inner converter, and record converters call field converters in a
 * fixed order. RustBuffer types lower by allocating, sizing and writing, and lift by reading and
 * then freeing the buffer, so a lifted buffer must not be touched again.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Converts a Kotlin value to and from the type that crosses the FFI, and to and from the bytes
// that stand for it inside a RustBuffer (big-endian).
public interface FfiConverter<KotlinType, FfiType> {
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        // The buffer is sized up front from allocationSize, so a write that emits more bytes than
        // predicted overflows the ByteBuffer view and ends up in the catch below.
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).also {
                it.order(ByteOrder.BIG_ENDIAN)
            }
            write(value, bbuf)
            // The recorded length is the position after writing, which is the number of bytes
            // actually written rather than the allocated capacity.
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            // On any failure the half-written buffer is freed here, because the caller never
            // receives it and could not free it.
            RustBuffer.free(rbuf)
            throw e
        }
    }

    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            // Every byte must be consumed: if len is 5 but read takes only the 4 bytes of an Int,
            // one byte remains and lifting throws.
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            // The buffer is freed whether reading succeeds or throws, so the caller gives up
            // ownership of rbuf on this call.
            RustBuffer.free(rbuf)
        }
    }

    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)
}

// A type that crosses the FFI as a RustBuffer holding its serialized bytes.
public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)

    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}

public object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any non-zero byte lifts to true, so 2 reads as true, while lower only ever produces 1 or 0.
     */
    override fun lift(value: Byte): Boolean = value.toInt() != 0

    override fun read(buf: ByteBuffer): Boolean = lift(buf.get())

    override fun lower(value: Boolean): Byte = if (value) 1.toByte() else 0.toByte()

    override fun allocationSize(value: Boolean) = 1UL

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

public object FfiConverterInt : FfiConverter<Int, Int> {
    override fun lift(value: Int): Int = value

    override fun read(buf: ByteBuffer): Int = buf.getInt()

    override fun lower(value: Int): Int = value

    override fun allocationSize(value: Int) = 4UL

    override fun write(value: Int, buf: ByteBuffer) {
        buf.putInt(value)
    }
}

public object FfiConverterUInt : FfiConverter<UInt, Int> {
    /**
     * Unsigned values cross in the signed type of the same width by reinterpreting bits:
     * UInt.MAX_VALUE lowers to -1, and -1 lifts back to UInt.MAX_VALUE.
     */
    override fun lift(value: Int): UInt = value.toUInt()

    override fun read(buf: ByteBuffer): UInt = lift(buf.getInt())

    override fun lower(value: UInt): Int = value.toInt()

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}

public object FfiConverterULong : FfiConverter<ULong, Long> {
    /**
     * The same bit reinterpretation applies at 64 bits, so ULong.MAX_VALUE crosses as -1L.
     */
    override fun lift(value: Long): ULong = value.toULong()

    override fun read(buf: ByteBuffer): ULong = lift(buf.getLong())

    override fun lower(value: ULong): Long = value.toLong()

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}

public object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        // A 4-byte length prefix precedes the bytes; a negative length makes the ByteArray
        // constructor throw, and a length longer than what remains makes get throw.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr
    }

    /**
     * For example, three bytes need 4 + 3 = 7 bytes.
     */
    override fun allocationSize(value: ByteArray): ULong = 4UL + value.size.toULong()

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}

// An optional value: one byte 0 for null, or 1 followed by the value.
public open class FfiConverterOptional<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<T?> {
    /**
     * The tag byte decides presence: zero means null, and any other value is read as present.
     */
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else inner.read(buf)

    /**
     * For example, an Int 5 takes 1 + 4 = 5 bytes: 01 00 00 00 05.
     */
    override fun allocationSize(value: T?): ULong = if (value == null) 1UL else 1UL + inner.allocationSize(value)

    override fun write(value: T?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            inner.write(value, buf)
        }
    }
}

// A sequence: its Int count, then each item.
public open class FfiConverterSequence<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<List<T>> {
    override fun read(buf: ByteBuffer): List<T> = List(buf.getInt()) { inner.read(buf) }

    /**
     * For example, two ULongs take 4 + 8 + 8 = 20 bytes, while an empty list takes only the 4-byte
     * count of zero.
     */
    override fun allocationSize(value: List<T>): ULong = 4UL + value.map { inner.allocationSize(it) }.sum()

    override fun write(value: List<T>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { inner.write(it, buf) }
    }
}

/**
 * Each named object fixes one inner converter, which gives record converters and call sites a
 * ready singleton to use.
 */
public object FfiConverterOptionalString : FfiConverterOptional<String>(FfiConverterString)
public object FfiConverterOptionalInt : FfiConverterOptional<Int>(FfiConverterInt)
public object FfiConverterOptionalUInt : FfiConverterOptional<UInt>(FfiConverterUInt)
public object FfiConverterOptionalULong : FfiConverterOptional<ULong>(FfiConverterULong)
public object FfiConverterOptionalTypeSchemaMismatch : FfiConverterOptional<SchemaMismatch>(FfiConverterTypeSchemaMismatch)
public object FfiConverterOptionalTypeRemoteSessionInfo : FfiConverterOptional<RemoteSessionInfo>(FfiConverterTypeRemoteSessionInfo)

public object FfiConverterSequenceString : FfiConverterSequence<String>(FfiConverterString)
public object FfiConverterSequenceTypeContact : FfiConverterSequence<Contact>(FfiConverterTypeContact)
public object FfiConverterSequenceTypeFileEntry : FfiConverterSequence<FileEntry>(FfiConverterTypeFileEntry)
public object FfiConverterSequenceTypeCloudFileState : FfiConverterSequence<CloudFileState>(FfiConverterTypeCloudFileState)
public object FfiConverterSequenceTypeChatMessage : FfiConverterSequence<ChatMessage>(FfiConverterTypeChatMessage)
public object FfiConverterSequenceTypeChatOverviewItem : FfiConverterSequence<ChatOverviewItem>(FfiConverterTypeChatOverviewItem)
public object FfiConverterSequenceTypeAddedMe : FfiConverterSequence<AddedMe>(FfiConverterTypeAddedMe)

public object FfiConverterTypeVaultStatus : FfiConverterRustBuffer<VaultStatus> {
    /**
     * Fields are read by position in the same order that write emits them, so reordering one of
     * read, write or allocationSize without the others misreads the buffer.
     */
    override fun read(buf: ByteBuffer): VaultStatus =
        VaultStatus(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeSchemaMismatch.read(buf),
        )

    /**
     * With tooNew null this comes to 1 + 1 + 1 = 3 bytes.
     */
    override fun allocationSize(value: VaultStatus) = (
            FfiConverterBoolean.allocationSize(value.`exists`) +
            FfiConverterBoolean.allocationSize(value.`unlocked`) +
            FfiConverterOptionalTypeSchemaMismatch.allocationSize(value.`tooNew`)
    )

    override fun write(value: VaultStatus, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`exists`, buf)
            FfiConverterBoolean.write(value.`unlocked`, buf)
            FfiConverterOptionalTypeSchemaMismatch.write(value.`tooNew`, buf)
    }
}
