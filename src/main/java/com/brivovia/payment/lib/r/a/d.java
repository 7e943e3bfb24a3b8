package com.brivovia.payment.lib.r.a;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

/**
 * Styled text made of parts.
 */
public class d {

	/**
	 * One part: its styles and its text.
	 */
	public static class a {
		public CharacterStyle[] a;
		public String b;
	}

	/**
	 * A text colour style.
	 */
	public static CharacterStyle a(int color) {
		return new ForegroundColorSpan(color);
	}

	/**
	 * A text size style in px.
	 */
	public static CharacterStyle b(int size) {
		return new AbsoluteSizeSpan(size);
	}

	/**
	 * The parts' texts joined, each with its own styles.
	 */
	public static SpannableStringBuilder a(a[] parts) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (a part : parts) {
			int start = text.length();
			text.append(part.b);
			for (CharacterStyle style : part.a) {
				text.setSpan(style, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return text;
	}
}
