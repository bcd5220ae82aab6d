/*
 * Entry with id and caption; getFullSizeName removes both _thumb markers from imageName and keeps
 * null as null.
 */
package app.feed.model;

public
class ImageEntry extends Entry
{
	public
	ImageEntry (EntryType type)
	{
		super(type);
	}

	public long id;
	public String caption;

	public
	String getFullSizeName()
	{
		return imageName == null ? null : imageName
			.replace("_thumb_s", "")
			.replace("_thumb_f", "");
	}
}
