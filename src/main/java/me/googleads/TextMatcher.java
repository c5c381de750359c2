/*
 * Declares a check of whether a range of text, given as a char array or as a CharSequence,
 * matches.
 */
package me.googleads;

public interface TextMatcher {
	public abstract boolean matches(char[] text, int start, int length);

	public abstract boolean matches(CharSequence text, int start, int length);

}
