/*
 * Decodes binary response frames. Byte 8 must be 0, and byte 9 packs the body's encryption type in
 * its high nibble and its compression type in its low nibble. A length-prefixed body is cut out,
 * decrypted with the caller's key and/or decompressed, then split into an optional resource block
 * and a length-prefixed text. setResource decodes images from the resource block into the
 * DataUtils cache as a side effect. parseResponse returns the text as JSON, while
 * parseProtoResponse turns it into a BaseResult through fastjson or, for compression type 3,
 * through a Wire protobuf message.
 */
package com.vallalia.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.preference.driver.tools.TaxiLib;
import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.QConvert;
import com.vallalia.utils.QLog;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.UnsupportedEncodingException;

import qunar.legoOld.utils.Goblin;

public final class Response {
	private Response() {
	}

	// 防止越界
	private static boolean valid(byte[] data, int index) {
		return index < data.length && index > -1;
	}

	private static boolean validRange(byte[] data, int offset, int len) {
		// The length is compared against data.length - offset rather than summing offset + len, so
		// a huge len cannot overflow into a negative sum and pass; offset 10 with len
		// Integer.MAX_VALUE is rejected.
		return offset >= 0 && len >= 0 && offset <= data.length
				&& len <= data.length - offset;
	}

	public static String parseResponse(byte[] bt, String key) throws Exception {
		String resultJson = null;
		if (Response.getResponseHead(bt) == 0x00) {
			if (!valid(bt, 9)) {
				return resultJson;
			}
			// Example: bt[9] = 0x13 gives pcType 1 (encrypted) and dcType 3 (compressed). The mask
			// keeps the result in 0..15 even for negative bytes.
			int pcType = (bt[9] & 0xF0) >> 4;
			int dcType = bt[9] & 0x0F;
			int deCompressedBodyLen = 0;
			int deCompressedTextLen = 0;
			int length = 0;
			int addr = 0;
			if (dcType != 0) {
				// In the compressed layout the int at offset 10 is read but unused; the body
				// length sits at 14 and the body starts at 18.
				QConvert.getInt(bt, 10);
				deCompressedBodyLen = QConvert.getInt(bt, 14);
				length = deCompressedBodyLen;
				addr = 14 + 4;
			} else {
				length = QConvert.getInt(bt, 10);
				addr = 10 + 4;
			}
			// A negative length or one running past the frame makes the method return null.
			if (!validRange(bt, addr, length)) {
				return resultJson;
			}
			byte[] de = QConvert.subArray(bt, addr, length);
			int p = addr + length;

			if (pcType == 0x0) {
				if (dcType != 0) {
					// Only the plain branch passes the text through TaxiLib.dLocal; the encrypted
					// branch below returns it unchanged.
					de = QConvert.decompress(de);
				}
				int entype = QConvert.convertbytetoint(de[0]);
				int spot = 1;
				if (entype == 1) {
					// setResource returns the index just past the resources, so spot then points
					// at the text's 4-byte length.
					spot = setResource(de, spot);
				}
				deCompressedTextLen = QConvert.getInt(de, spot);
				if (!validRange(de, spot + 4, deCompressedTextLen)) {
					return resultJson;
				}
				byte[] deCompressedText = QConvert.subArray(de, spot + 4,
						deCompressedTextLen);
				spot = (spot + 4) + deCompressedTextLen;
				String result = new String(deCompressedText, "utf-8");
				resultJson = TaxiLib.dLocal(result);
			} else if (pcType == 0x1) {
				// The body is decrypted first and only then decompressed; swapping the steps would
				// feed encrypted bytes to the decompressor.
				byte[] cipher = Goblin.dn1(de, key);
				if (dcType != 0) {
					cipher = QConvert.decompress(cipher);
				}

				int entype = QConvert.convertbytetoint(cipher[0]);
				int spot = 1;
				if (entype == 1) {
					spot = setResource(cipher, spot);
				}
				deCompressedTextLen = QConvert.getInt(cipher, spot);
				if (!validRange(cipher, spot + 4, deCompressedTextLen)) {
					return resultJson;
				}
				byte[] deCompressedText = QConvert.subArray(cipher, spot + 4,
						deCompressedTextLen);
				spot = (spot + 4) + deCompressedTextLen;
				String result = new String(deCompressedText, "utf-8");
				resultJson = result;
			}
		}
		// A nonzero header or a pcType other than 0 or 1 yields null.
		return resultJson;
	}

	/**
	 * Reads an entype byte at spot, an optional resource block, then a length-prefixed text. Any
	 * exception is logged and null is returned, though resources cached before the failure stay
	 * cached.
	 */
	public static byte[] getResponseStringWithDeType(byte[] data, int spot) throws Exception {
		int entype = 0;
		byte[] deCompressedText = null;
		try {
			entype = QConvert.convertbytetoint(data[spot]);
			spot++;
			if (entype == 1) {
				spot = setResource(data, spot);
			}
			try {
				int deCompressedTextLen = QConvert.getInt(data, spot);
				deCompressedText = QConvert.subArray(data, spot + 4,
						deCompressedTextLen);
			} catch (Exception e) {
				QLog.e("error", "");
			}
		} catch (Exception e) {
			QLog.e("error", "");
		}

		return deCompressedText;

	}

	/**
	 * 解析资源文件并缓存
	 * 
	 * @return 返回设置资源文件后的下标
	 */
	public static int setResource(byte[] cipher, int offset) {
		// A zero flag means no resource block follows.
		int flag = QConvert.getInt(cipher, offset);
		int rn = offset + 4; // 第一个资源首地址
		if (flag == 0) {
			return rn;
		} else {
			// Each record is a 1-byte name length, the UTF-8 name, a 1-byte image type, a 4-byte
			// image length and the image bytes. Example: offset 1 with one record named "a" and a
			// 3-byte image puts the name at 10, the type at 11, the length at 12 and the data at
			// 16, and returns 19.
			int num = QConvert.getInt(cipher, rn);
			rn += 4; // "rn"为当前游移地址指针
			L: for (int i = 0; i < num; i++) {
				String fileName = null;
				Bitmap image = null;
				int imtype = 0;
				try {
					if (!valid(cipher, rn)) {
						// A truncated record stops the loop, and rn then marks where reading
						// stopped rather than the end of the block.
						break L;
					}
					int fl = QConvert.convertbytetoint(cipher[rn]);
					rn++;

					if (!validRange(cipher, rn, fl)) {
						break L;
					}
					fileName = new String(cipher, rn, fl, "utf-8");
					rn = rn + fl;

					if (!valid(cipher, rn)) {
						break L;
					}
					imtype = QConvert.convertbytetoint(cipher[rn]);
					rn++;
					int imlen = QConvert.getInt(cipher, rn);
					rn += 4;
					if (!validRange(cipher, rn, imlen)) {
						break L;
					}
					// Types above 1 are skipped unread; types 0 and 1 are decoded as bitmaps.
					if (imtype > 1) {
						rn = rn + imlen;
					} else {
						if (imlen > 0) {
							image = BitmapFactory.decodeByteArray(cipher, rn,
									imlen);
						}
						rn = rn + imlen;
					}
					// decodeByteArray yields null for undecodable data, so such entries and empty
					// names are not cached.
					if (image != null && fileName != null
							&& fileName.length() > 0) {
						DataUtils.putResource(fileName, image);
					}

				} catch (UnsupportedEncodingException e) {
					break L;
				}
			}
			return rn;
		}
	}

	/**
	 * Returns the body followed by the 4 bytes that follow it in data. Example: entype 0 at spot
	 * 0, length 3 at 1..4, body at 5..7 and trailer at 8..11 give a 7-byte result. Null is
	 * returned if either part overruns data.
	 */
	public static byte[] getResponseBody(byte[] data, int spot) {
		if (data == null) {
			return null;
		}
		if(data.length <= spot ){
			return null;
		}
		byte[] result = null;
		byte entype = data[spot];
		int firstColon = 1;
		spot += firstColon;
		byte[] cipher = null;
		int deCompressedBodyLen = 0;
		if (entype != 0) {
			int compressType = QConvert.getInt(data, spot);
			spot += 4;
			deCompressedBodyLen = QConvert.getInt(data, spot);
			spot += 4;
			if (!validRange(data, spot, deCompressedBodyLen)
					|| !validRange(data, spot + deCompressedBodyLen, 4)) {
				return null;
			}
			cipher = new byte[deCompressedBodyLen];
			System.arraycopy(data, spot, cipher, 0, deCompressedBodyLen);
			spot = spot + cipher.length;
		} else {
			deCompressedBodyLen = QConvert.getInt(data, spot);
			spot += 4;
			if (!validRange(data, spot, deCompressedBodyLen)
					|| !validRange(data, spot + deCompressedBodyLen, 4)) {
				return null;
			}
			cipher = new byte[deCompressedBodyLen];
			System.arraycopy(data, spot, cipher, 0, deCompressedBodyLen);
			spot = spot + cipher.length;
		}
		result = new byte[cipher.length + 4];
		System.arraycopy(cipher, 0, result, 0, cipher.length);
		System.arraycopy(data, spot, result, cipher.length, 4);
		return result;
	}

	public static int getResponseHead(byte[] data) {
		// The byte is sign-extended, so 0xFF also reads as -1, the value used when data is shorter
		// than 9 bytes.
		return 8 < data.length ? data[8] : -1;

	}

	/**
	 * Uses the same framing as parseResponse, but returns a BaseResult built from the text, or
	 * null when a length check fails.
	 */
	public static BaseResult parseProtoResponse(NetworkParam param,
			Class<? extends Message> cls, byte[] bt, String key)
					throws Exception {
		String resultJson = null;

		if (Response.getResponseHead(bt) == 0x00) {

			if (!valid(bt, 9)) {
				return null;
			}

			int pcType = (bt[9] & 0xF0) >> 4;
			int dcType = bt[9] & 0x0F;
			int deCompressedBodyLen = 0;
			int deCompressedTextLen = 0;
			int length = 0;
			int addr = 0;
			if (dcType != 0) {
				QConvert.getInt(bt, 10);
				deCompressedBodyLen = QConvert.getInt(bt, 14);
				length = deCompressedBodyLen;
				addr = 14 + 4;
			} else {
				length = QConvert.getInt(bt, 10);
				addr = 10 + 4;
			}
			if (!validRange(bt, addr, length)) {
				return null;
			}
			byte[] de = QConvert.subArray(bt, addr, length);
			int p = addr + length;

			if (pcType == 0x0) {
				if (dcType != 0) {
					de = QConvert.decompress(de);
				}
				int entype = QConvert.convertbytetoint(de[0]);
				int spot = 1;
				if (entype == 1) {
					spot = setResource(de, spot);
				}

				deCompressedTextLen = QConvert.getInt(de, spot);
				if (!validRange(de, spot + 4, deCompressedTextLen)) {
					return null;
				}

				byte[] deCompressedText = QConvert.subArray(de, spot + 4,
						deCompressedTextLen);
				spot = (spot + 4) + deCompressedTextLen;
				// With dcType 3 in the plain branch, the extracted text is itself decrypted and
				// then parsed as a protobuf of cls. An instance of param.key's class, which needs
				// a no-argument constructor, converts it through IProto.
				if (dcType == 3) {
					byte[] cipher = Goblin.dn1(deCompressedText, key);
					Wire w = new Wire();
					Message requetmsg = w.parseFrom(cipher, cls);
					return ((IProto) param.key.getClazz().newInstance())
							.newJsonBean(requetmsg);
				} else {
					String result = new String(deCompressedText, "utf-8");
					resultJson = TaxiLib.dLocal(result);
					return strToJson(resultJson, bt, param.key);
				}
			} else if (pcType == 0x1) {
				byte[] cipher = Goblin.dn1(de, key);
				if (dcType != 0) {
					cipher = QConvert.decompress(cipher);
				}

				int entype = QConvert.convertbytetoint(cipher[0]);
				int spot = 1;
				if (entype == 1) {
					spot = setResource(cipher, spot);
				}

				deCompressedTextLen = QConvert.getInt(cipher, spot);
				if (!validRange(cipher, spot + 4, deCompressedTextLen)) {
					return null;
				}

				byte[] deCompressedText = QConvert.subArray(cipher, spot + 4,
						deCompressedTextLen);
				spot = (spot + 4) + deCompressedTextLen;
				// Here the body is already decrypted, so the text is parsed directly.
				if (dcType == 3) {
					Wire w = new Wire();
					Message requetmsg = w.parseFrom(deCompressedText, cls);
					return ((IProto) param.key.getClazz().newInstance())
							.newJsonBean(requetmsg);
				} else {
					String result = new String(deCompressedText, "utf-8");
					return strToJson(result, bt, param.key);
				}
			}
		}
		return null;

	}

	public static BaseResult strToJson(String jsonText, byte[] data, IServiceMap param)
			throws UnsupportedEncodingException {
		// A class from param.getClazz() that is not a BaseResult subtype causes a
		// ClassCastException.
		return (BaseResult) JSON.parseObject(jsonText, param.getClazz());

	}

}
