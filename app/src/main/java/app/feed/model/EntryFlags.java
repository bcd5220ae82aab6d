/*
 * Bit set of entry type flags: setFlag turns one type's bit on or off, and hasFlag tests it.
 */
package app.feed.model;

import app.feed.model.Entry.EntryType;

public
class EntryFlags
{
	public int bits;

	public
	boolean hasFlag(EntryType type)
	{
		return (type.flag & bits) > 0;
	}

	public
	void setFlag(EntryType type, boolean isOn)
	{
		bits = isOn
			? type.flag | bits
			: ~type.flag & bits;
	}
}
