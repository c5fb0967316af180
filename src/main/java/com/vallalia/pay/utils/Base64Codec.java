/*
 * Encodes bytes to standard Base64 text with "=" padding and decodes such text back, using two
 * lookup tables built once in the static block. Encoding handles whole three-byte groups first,
 * then a one- or two-byte tail. Decoding strips whitespace, checks every character against the
 * table, and returns null for any malformed input.
 */
package com.vallalia.pay.utils;

public final class Base64Codec {
    private static char[] encodeTable;
    /**
     * Indexed by character code below 128; holds the 6-bit value of a Base64 character, or -1 for
     * any other character.
     */
    private static byte[] decodeTable;

    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < decodeTable.length; i++) {
            // Every slot starts as -1 so that characters outside the alphabet are rejected by
            // isBase64Char.
            decodeTable[i] = -1;
        }
        // Fills 'A'..'Z' with 0..25, 'a'..'z' with 26..51 and '0'..'9' with 52..61, then '+' and
        // '/' with 62 and 63.
        for (int i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        int encodeValue = 0;
        byte decodeValue = 0;
        // Builds the inverse table in the same order, so encodeTable[decodeTable[c]] == c for
        // every alphabet character.
        for (int i = 0; i <= 25; i++) {
            encodeTable[encodeValue] = (char) (decodeValue + 65);
            decodeValue = (byte) (decodeValue + 1);
            encodeValue++;
        }
        decodeValue = 0;
        for (encodeValue = 26; encodeValue <= 51; encodeValue++) {
            encodeTable[encodeValue] = (char) (decodeValue + 97);
            decodeValue = (byte) (decodeValue + 1);
        }
        decodeValue = 0;
        for (encodeValue = 52; encodeValue <= 61; encodeValue++) {
            encodeTable[encodeValue] = (char) (decodeValue + 48);
            decodeValue = (byte) (decodeValue + 1);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isPaddingChar(char c) {
        return c == '=';
    }

    private static boolean isBase64Char(char c) {
        // The c < 128 test comes first, so a wider char never indexes past the table.
        return c < '\u0080' && decodeTable[c] != -1;
    }

    public static String encode(byte[] bytesToEncode) {
        // Null in gives null out; an empty array gives the empty string.
        if (bytesToEncode == null) return null;
        int index = 0;
        int lengthInBits = bytesToEncode.length * 8;
        if (lengthInBits == 0) return "";
        int lengthRemainderBits = lengthInBits % 24;
        int intoTableIndex = lengthInBits / 24;
        // One 4-character block per started 3-byte group. For 2 bytes: 16 bits, remainder 16 and
        // zero full groups, so sz is 1 and the output is 4 characters ending in one '='.
        int sz = lengthRemainderBits == 0 ? intoTableIndex : intoTableIndex + 1;
        char[] buf = new char[sz * 4];
        int stringIndex = 0;
        int cntInBlock = 0;
        while (cntInBlock < intoTableIndex) {
            int _input1 = bytesToEncode[index++];
            int _input2 = bytesToEncode[index++];
            int _input3 = bytesToEncode[index++];

            byte _input2Shifted = (byte) (_input2 & 0x0F);
            byte _input1Shifted = (byte) (_input1 & 0x03);
            // Java bytes are signed, so shifting a negative byte right fills with ones; the XOR
            // clears those bits so the index is the unsigned top bits. For example, 0xFF yields
            // 63.
            byte _input1Short = (byte) (_input1 & 0x80) == 0 ?
                    (byte) (_input1 >> 2) : (byte) ((_input1 >> 2) ^ 0xC0);
            byte _input2Short = (byte) (_input2 & 0x80) == 0 ?
                    (byte) (_input2 >> 4) : (byte) ((_input2 >> 4) ^ 0xF0);
            byte _input3Short = (byte) (_input3 & 0x80) == 0 ?
                    (byte) (_input3 >> 6) : (byte) ((_input3 >> 6) ^ 0xFC);
            // Each group splits 24 bits into four 6-bit indexes: "Man" (77, 97, 110) gives 19, 22,
            // 5 and 46, which is "TWFu".
            buf[stringIndex++] = encodeTable[_input1Short];
            buf[stringIndex++] = encodeTable[_input2Short | (_input1Shifted << 4)];
            buf[stringIndex++] = encodeTable[_input3Short | (_input2Shifted << 2)];
            buf[stringIndex++] = encodeTable[_input3 & 0x3F];
            cntInBlock++;
        }
        // One leftover byte gives two characters plus "==": its top six bits, then its low two
        // bits shifted up by four.
        if (lengthRemainderBits == 8) {
            int _input = bytesToEncode[index];
            byte _inputShifted = (byte) (_input & 0x03);
            byte _inputShort = (byte) (_input & 0x80) == 0 ?
                    (byte) (_input >> 2) : (byte) ((_input >> 2) ^ 0xC0);
            buf[stringIndex++] = encodeTable[_inputShort];
            buf[stringIndex++] = encodeTable[_inputShifted << 4];
            buf[stringIndex++] = '=';
            buf[stringIndex++] = '=';
        } else if (lengthRemainderBits == 16) {
            int _input1 = bytesToEncode[index];
            int _input2 = bytesToEncode[index + 1];

            byte _input2Shifted = (byte) (_input2 & 0x0F);
            byte _input1Shifted = (byte) (_input1 & 0x03);
            byte _input1Short = (byte) (_input1 & 0x80) == 0 ?
                    (byte) (_input1 >> 2) : (byte) ((_input1 >> 2) ^ 0xC0);
            byte _input2Short = (byte) (_input2 & 0x80) == 0 ?
                    (byte) (_input2 >> 4) : (byte) ((_input2 >> 4) ^ 0xF0);
            buf[stringIndex++] = encodeTable[_input1Short];
            buf[stringIndex++] = encodeTable[_input2Short | (_input1Shifted << 4)];
            buf[stringIndex++] = encodeTable[_input2Shifted << 2];
            buf[stringIndex++] = '=';
        }
        return new String(buf);
    }

    public static byte[] decode(String encoded) {
        char[] base64Data;
        // Null in gives null out; space, CR, LF and tab are removed before the length check.
        if (encoded == null) return null;
        char[] tempData = encoded.toCharArray();
        if (tempData == null) {
            base64Data = new char[0];
        } else {
            base64Data = new char[tempData.length];
            int dataIndex = 0;
            for (char token : tempData) {
                if ((token == ' ') || (token == '\r') || (token == '\n') || (token == '\t')) {
                    continue;
                } else {
                    base64Data[dataIndex++] = token;
                }
            }
            if (dataIndex != tempData.length) {
                char[] newData = new char[dataIndex];
                System.arraycopy(base64Data, 0, newData, 0, dataIndex);
                base64Data = newData;
            }

        }
        // After whitespace removal, the length must be a multiple of 4 or the input is rejected
        // with null; empty input gives an empty array.
        if (base64Data.length % 4 != 0) return null;
        int numberQuadruple = base64Data.length / 4;
        if (numberQuadruple == 0) return new byte[0];
        // Sized for full groups; when the last block is padded, a shorter copy is returned
        // instead.
        byte[] decodedData = new byte[numberQuadruple * 3];
        int encodedIndex = 0;
        int dataIndex = 0;
        // Every block but the last must hold four alphabet characters, so '=' anywhere before the
        // last block returns null.
        for (int i = 0; i < numberQuadruple - 1; i++) {
            char d1 = base64Data[encodedIndex++];
            if (!isBase64Char(d1)) return null;
            char d2 = base64Data[encodedIndex++];
            if (!isBase64Char(d2)) return null;
            char d3 = base64Data[encodedIndex++];
            if (!isBase64Char(d3)) return null;
            char d4 = base64Data[encodedIndex++];
            if (!isBase64Char(d4)) return null;
            byte b1 = decodeTable[d1];
            byte b2 = decodeTable[d2];
            byte b3 = decodeTable[d3];
            byte b4 = decodeTable[d4];
            // Reassembles three bytes from four 6-bit values; the byte cast keeps the low eight
            // bits of b4 | (b3 << 6).
            decodedData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[dataIndex++] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
            decodedData[dataIndex++] = (byte) (b4 | (b3 << 6));
        }
        char d1 = base64Data[encodedIndex++];
        if (!isBase64Char(d1)) return null;
        char d2 = base64Data[encodedIndex++];
        if (!isBase64Char(d2)) return null;
        byte b1 = decodeTable[d1];
        byte b2 = decodeTable[d2];
        char d3 = base64Data[encodedIndex++];
        char d4 = base64Data[encodedIndex++];
        // The last block is either a full group, "==" for one byte, or one character plus "=" for
        // two bytes; any other mix, such as '=' followed by a letter, returns null.
        if (isBase64Char(d3) && isBase64Char(d4)) {
            byte b3 = decodeTable[d3];
            byte b4 = decodeTable[d4];
            decodedData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[dataIndex++] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
            decodedData[dataIndex++] = (byte) (b4 | (b3 << 6));
        } else {
            if (isPaddingChar(d3) && isPaddingChar(d4)) {
                // With "==", the low four bits of the second character must be zero: "TQ==" gives
                // 19 and 16 and decodes to the single byte 77.
                if ((b2 & 0xF) != 0)
                    return null;
                byte[] lastData = new byte[dataIndex + 1];
                System.arraycopy(decodedData, 0, lastData, 0, dataIndex);
                lastData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                return lastData;
            }
            if (isBase64Char(d3) && isPaddingChar(d4)) {
                byte b3 = decodeTable[d3];
                // With one "=", the low two bits of the third character must be zero, since they
                // carry no data.
                if ((b3 & 3) != 0)
                    return null;
                byte[] lastData = new byte[dataIndex + 2];
                System.arraycopy(decodedData, 0, lastData, 0, dataIndex);
                lastData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                lastData[dataIndex++] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
                return lastData;
            }
            return null;
        }
        return decodedData;
    }
}
