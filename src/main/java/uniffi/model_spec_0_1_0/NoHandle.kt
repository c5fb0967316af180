/*
 * Declares an empty singleton object with no members or state.
 */
package uniffi.model_spec_0_1_0

object NoHandle {}
