/*
 * Splits a string into tokens separated by space, tab, newline, carriage return and form feed.
 * hasMoreTokens finds and caches where the next token starts, and nextToken reuses that position
 * or searches again if nothing is cached. Characters above the highest delimiter are known to be
 * part of a token, so they skip the indexOf lookup.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Tokenizer {
	private int currentPosition = 0;
	private int length;
	/**
	 * -1 means no token start is cached; nextToken resets it after each use.
	 */
	private int nextStart = -1;
	private String str;

	private String delimiters;

	/**
	 * For the default delimiters this is the space character, so every character above it is part
	 * of a token.
	 */
	private char maxDelimiter;
	private boolean returnDelims;
	private boolean delimiterPending = false;

	public Tokenizer(String str) {
		this(str, " \t\n\r\f", false);
	}

	private Tokenizer(String str, String delimiters, boolean returnDelims) {
		this.str = str;
		this.length = str.length();
		this.delimiters = delimiters;
		this.returnDelims = returnDelims;
		this.computeMaxDelimiter();
	}

	public final boolean hasMoreTokens() {
		// Does not consume anything; it only caches the start of the next token.
		return this.findNextToken();
	}

	private boolean findNextToken() {
		this.nextStart = this.skipDelimiters(this.currentPosition);
		if (this.nextStart < this.length) {
			return true;
		} else {
			return false;
		}
	}

	public final String nextToken() {
		// Uses the cached start when there is one, otherwise skips delimiters from the current
		// position. For "ab  cd" the first call returns "ab" and stops at 2; the next call skips
		// to 4 and returns "cd".
		this.currentPosition = (this.nextStart >= 0) && (!delimiterPending) ? this.nextStart
				: this.skipDelimiters(this.currentPosition);
		delimiterPending = false;
		this.nextStart = -1;
		if (this.currentPosition >= this.length) {
			// Thrown once only delimiters, or nothing, remain.
			throw new NoSuchElementException();
		} else {
			int start = this.currentPosition;
			this.currentPosition = scanTokenEnd(currentPosition);
			return this.str.substring(start, currentPosition);
		}
	}

	private int scanTokenEnd(int start) {
		int position = start;
		char c;
		while ((position < this.length)
				&& (((c = str.charAt(position)) > this.maxDelimiter) || (this.delimiters
						.indexOf(c) < 0))) {
			position++;
		}

		// when delimiters are returned, a delimiter at the start is a token of its own
		if (returnDelims && (start == position)
				&& (((c = str.charAt(position)) <= this.maxDelimiter) && (this.delimiters
						.indexOf(c) >= 0))) {
			++position;
		}
		return position;
	}

	private void computeMaxDelimiter() {
		if (delimiters == null) {
			this.maxDelimiter = 0;
			return;
		}

		char m = 0;
		for (int i = 0; i < delimiters.length(); i++) {
			char c = delimiters.charAt(i);
			if (m < c) {
				m = c;
			}
		}
		this.maxDelimiter = m;
	}

	private int skipDelimiters(int startPosition) {
		if (delimiters == null) {
			throw new NullPointerException();
		}
		char c;
		int position = startPosition;
		// When delimiters are returned as tokens nothing is skipped and startPosition comes back
		// unchanged.
		while (!returnDelims && (position < this.length)
				&& (((c = str.charAt(position)) <= this.maxDelimiter) && (this.delimiters
						.indexOf(c) >= 0))) {
			position++;
		}
		return position;
	}
}
