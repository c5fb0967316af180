/*
 * Pairs a character with its index through the nested Char type.
 */
package com.velvalia.hcicloudsdk.player;

import java.util.ArrayList;
import java.util.List;

final class TextSeparate {

	public TextSeparate() {
		List<Char> chars = new ArrayList<Char>();
	}

	public static class Char {
		public char c;
		public int index;

		public Char(char c, int index) {
			this.c = c;
			this.index = index;
		}
	}

}
