/*
 * Encodes and decodes VaultException values as a tagged union: a 4-byte int tag from 1 to 6 picks
 * the variant and is followed by that variant's fields. read switches on the tag, allocationSize
 * counts the tag plus the fields, and write puts the tag and then the fields, so all three must
 * use the same tag for each variant.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

@Suppress("NAME_SHADOWING")
public object FfiConverterTypeVaultError : FfiConverterRustBuffer<VaultException>{
    override fun read(buf: ByteBuffer): VaultException {
        // Tags start at 1; any other value, including 0, throws rather than returning an exception
        // object, since the bytes that follow could not be interpreted.
        return when(buf.getInt()) {
            1 -> VaultException.Locked()
            2 -> VaultException.NoVault()
            3 -> VaultException.BadPassword()
            // TooNew carries two unsigned ints, read as found then supported, the same order write
            // uses.
            4 -> VaultException.TooNew(
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                )
            5 -> VaultException.BadSignature()
            6 -> VaultException.Failed(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * For example, BadPassword takes 4 bytes, while Failed takes 4 plus whatever the string
     * converter reports for reason.
     */
    override fun allocationSize(value: VaultException): ULong {
        // 4 bytes for the variant tag plus the size of the variant's fields
        return when(value) {
            is VaultException.Locked -> 4UL
            is VaultException.NoVault -> 4UL
            is VaultException.BadPassword -> 4UL
            is VaultException.TooNew -> (
                4UL
                + FfiConverterUInt.allocationSize(value.found)
                + FfiConverterUInt.allocationSize(value.supported)
            )
            is VaultException.BadSignature -> 4UL
            is VaultException.Failed -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
        }
    }

    override fun write(value: VaultException, buf: ByteBuffer) {
        when(value) {
            is VaultException.Locked -> {
                buf.putInt(1)
                Unit
            }
            is VaultException.NoVault -> {
                buf.putInt(2)
                Unit
            }
            is VaultException.BadPassword -> {
                buf.putInt(3)
                Unit
            }
            is VaultException.TooNew -> {
                buf.putInt(4)
                FfiConverterUInt.write(value.found, buf)
                FfiConverterUInt.write(value.supported, buf)
                Unit
            }
            is VaultException.BadSignature -> {
                buf.putInt(5)
                Unit
            }
            is VaultException.Failed -> {
                buf.putInt(6)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
