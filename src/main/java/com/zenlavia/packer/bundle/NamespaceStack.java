package com.zenlavia.packer.bundle;

final class NamespaceStack
{
	private int[] data;

	private int used;

	private int depth;

	private int elementCount;

	public NamespaceStack()
	{
		data = new int[32];
	}

	/**
	 * @param findPrefix
	 *            Hashcode of the desired item.
	 * @param prefixOrUri
	 *            Do we look by trying to match prefix (true) or uri (false) of an item.
	 * @return Either found ID (prefix/uri) or -1.
	 */
	private final int lookupPair(int findPrefix, boolean prefixOrUri)
	{
		int result = -1;
		if (used != 0)
		{
			int pl = used - 1;
			int li = depth;
			while (li != 0)
			{
				int count = data[pl]; // count are the item pairs on the top stack block
				pl -= 2; // point to last pair of the stack block
				while (count != 0)
				{
					if (prefixOrUri)
					{
						if (data[pl] == findPrefix)
						{
							return data[pl + 1]; // return second item in the matching pair
						}
					}
					else
					{
						if (data[pl + 1] == findPrefix)
						{
							return data[pl]; // return first item in the matching pair
						}
					}
					pl -= 2;
					count--;
				}
				li--;
			}
		}
		return result;
	}

	/**
	 * Looks up an entry by its position, counted across the stack blocks from the first one.
	 * 
	 * @param targetPos
	 *            The position of the pair, starting at zero.
	 * @param prefixOrUri
	 *            Flag to indicate we fetch a prefix (true) or uri (false).
	 * @return Retrieved data element, hashcode of prefix or uri; returns -1 if none is found.
	 */
	private final int getEntry(int targetPos, boolean prefixOrUri)
	{
		int result = -1;
		if (used != 0)
		{
			if (targetPos >= 0)
			{
				int tos = 0;
				int li = depth;
				while (li != 0)
				{
					int elementsOnBlock = data[tos];
					if (targetPos < elementsOnBlock)
					{
						int pl = tos + 1 + targetPos * 2;
						if (!prefixOrUri)
						{
							pl++;
						}
						return data[pl];
					}
					targetPos -= elementsOnBlock;
					tos += (elementsOnBlock * 2 + 2);
					li--;
				}
			}
		}
		return result;
	}

	private void ensureCapacity(int size)
	{
		int rest = data.length - used;
		if (rest <= size)
		{
			int[] newData = new int[((rest + data.length) * 2)];
			System.arraycopy(data, 0, newData, 0, used);
			data = newData;
		}
	}

	public final void pushPair(int prefix, int uri)
	{
		if (depth == 0)
		{
			pushBlock();
		}
		ensureCapacity(2);
		int topBlock = used - 1;
		int count = data[topBlock];
		data[topBlock - 1 - count * 2] = count + 1;
		data[topBlock] = prefix;
		data[topBlock + 1] = uri;
		data[topBlock + 2] = count + 1;
		used += 2;
		elementCount++;
	}

	/**
	 * @return The number of blocks on this stack.
	 */
	public final int getDepth()
	{
		return depth;
	}

	public final int getOffset(int bl)
	{
		int result = 0;
		if (used != 0 && bl >= 0)
		{
			int tos = 0;
			if (bl > depth)
			{
				bl = depth;
			}
			while (bl != 0)
			{
				int elementsOnBlock = data[tos];
				result += elementsOnBlock;
				tos += (elementsOnBlock * 2 + 2);
				bl--;
			}
		}
		return result;
	}

	public final int getFirstAt(int target)
	{
		return getEntry(target, true);
	}

	public final int getSecondAt(int target)
	{
		return getEntry(target, false);
	}

	public final int findKeyOf(int value)
	{
		return lookupPair(value, false);
	}

	public final void reset()
	{
		used = 0;
		elementCount = 0;
		depth = 0;
	}

	public final int peekSize()
	{
		int result = 0;
		if (used != 0)
		{
			int size = used - 1;
			result = data[size];
		}
		return result;
	}

	public final boolean popEntry()
	{
		boolean result = false;
		if (used != 0)
		{
			int tos = used - 1;
			int count = data[tos];
			if (count != 0)
			{
				count--;
				tos -= 2;
				data[tos] = count;
				data[tos - (count * 2 + 1)] = count;
				used -= 2;
				elementCount--;
				result = true;
			}
		}
		return result;
	}

	public final void pushBlock()
	{
		ensureCapacity(2);
		int position = used;
		data[position] = 0;
		data[position + 1] = 0;
		used += 2;
		depth++;
	}

	public final void popBlock()
	{
		if (used != 0)
		{
			int tos = used - 1;
			int count = data[tos];
			if ((tos - 1 - count * 2) == 0)
			{
				// never pop the first block!!
			}
			else
			{
				used -= ((count * 2) + 2);
				elementCount -= count;
				depth--;
			}
		}
	}
}
