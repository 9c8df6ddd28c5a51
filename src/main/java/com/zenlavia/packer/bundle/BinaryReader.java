package com.zenlavia.packer.bundle;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class BinaryReader
{
	private InputStream input;
	private boolean bigEndian;
	private int bytesRead;

	public BinaryReader()
	{
	}

	public BinaryReader(InputStream input, boolean bigEndian)
	{
		setInput(input, bigEndian);
	}

	public final void setInput(InputStream input, boolean bigEndian)
	{
		this.input = input;
		this.bigEndian = bigEndian;
		this.bytesRead = 0;
	}

	public final void readInts(int[] dest, int start, int len) throws IOException
	{
		while (len > 0)
		{
			dest[start] = readInt();
			len--;
			start++;
		}
	}

	public final void close()
	{
		if (input != null)
		{
			try
			{
				input.close();
			}
			catch (IOException e)
			{
			}
			setInput(null, false);
		}
	}

	public final int readUnsigned(int numBytes) throws IOException
	{
		if (numBytes < 0 || numBytes > 4)
		{
			throw new IllegalArgumentException();
		}
		else
		{
			int value = 0;
			if (bigEndian)
			{
				for (int bits = (numBytes - 1) * 8; bits >= 0; bits -= 8)
				{
					int x = input.read();
					if (x == -1)
					{
						throw new EOFException();
					}
					bytesRead++;
					value |= (x << bits);
				}
			}
			else
			{
				for (int bits = 0; bits != numBytes * 8; bits += 8)
				{
					int x = input.read();
					if (x == -1)
					{
						throw new EOFException();
					}
					bytesRead++;
					value |= (x << bits);
				}
			}
			return value;
		}
	}

	public final int[] readIntArray(int len) throws IOException
	{
		int[] dest = new int[len];
		readInts(dest, 0, len);
		return dest;
	}

	public final void skipInt() throws IOException
	{
		skip(4);
	}

	public final int readInt() throws IOException
	{
		return readUnsigned(4);
	}

	public final void skip(int n) throws IOException
	{
		if (n > 0)
		{
			long actual = input.skip(n);
			bytesRead += actual;
			if (actual != n)
			{
				throw new EOFException();
			}
		}
	}
}
