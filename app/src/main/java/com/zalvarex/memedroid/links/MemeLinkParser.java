package com.zalvarex.memedroid.links;

import android.net.Uri;

import app.deeplink.PathSegmentParser;

/**
 * Reads the meme id out of a meme link, in the forms the deep-link router accepts:
 * ".../memes/detail/{id}[/...]" and ".../share-meme/{id}[/...]".
 */
public class MemeLinkParser {

    public final PathSegmentParser segmentParser = new PathSegmentParser();

    /**
     * Returns the id of the linked meme, or -1 when the link is not a meme link or its id
     * segment is missing or not a number.
     */
    public long parseMemeId(String link) {
        String path = Uri.parse(link).getPath();
        if (path == null) {
            return -1L;
        }
        if (path.startsWith("/memes/detail/")) {
            return segmentParser.parseId(path.replaceFirst("/memes/detail/", ""), 0);
        }
        if (path.startsWith("/share-meme/")) {
            return segmentParser.parseId(path.replaceFirst("/share-meme/", ""), 0);
        }
        return -1L;
    }
}
