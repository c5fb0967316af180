/*
 * JNA struct holding a length and then a data pointer. ByValue passes it by value.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
