/*
 * An IllegalStateException subtype that carries only a message.
 */
package com.preference.driver.tts.sherpaonnx.download

class InvalidModelDirectoryException(message: String) : IllegalStateException(message)
