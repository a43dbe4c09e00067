/*
 * Turns an InputStream into a byte stream with one byte of lookahead: hasNext peeks and caches a
 * byte, next hands it over, and skip matches a whole token.
 */
package com.zenveren.activeandroid.util;

import java.io.IOException;
import java.io.InputStream;

public class Tokenizer
{
	// PRIVATE MEMBERS

	private final InputStream mStream;
	private int mCurrent;
	private boolean mIsNext;

	public Tokenizer(InputStream stream)
	{
		mStream = stream;
	}

	public boolean hasNext() throws IOException
	{
		if (!mIsNext)
		{
			mIsNext = true;
			mCurrent = mStream.read();
		} 
		return mCurrent == -1 ? false : true;
	}

	public int next() throws IOException
	{
		if (!mIsNext) 
		{
			mCurrent = mStream.read();
		}
		
		mIsNext = false;
		return mCurrent;
	}
	
	public boolean skip(String token) throws IOException 
	{
		if (token == null || token.length() == 0) {
			return false;
		}
		
		// The first char is matched against the last byte read by hasNext or next, so only the
		// rest of the token is read from the stream.
		if (token.charAt(0) != mCurrent) {
			return false;
		}
		
		final int length = token.length();
		// The read limit covers the length-1 bytes read below, so reset can rewind them on a
		// mismatch.
		mStream.mark(length - 1);
		
		for (int i = 1; i < length; i++) {
			if (mStream.read() != token.charAt(i)) {
				mStream.reset();
				return false;
			}
		}
		
		return true;
	}
}
