/*
 * Handles an opened link. On first creation only, it parses the intent's data string into a meme
 * id and opens that meme when the id is positive. It then finishes whether or not anything opened,
 * so the activity itself never stays on screen.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.os.Bundle;

import com.zalvarex.memedroid.links.MemeLinkParser;
import com.zalvarex.memedroid.links.MemeOpener;

public class ViewMemeLinkActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            final String data = getIntent().getDataString();
            if (data != null)
            {
                MemeLinkParser memeLinkParser = new MemeLinkParser();
                long memeId = memeLinkParser.parseMemeId(data);
                if (memeId > 0)
                {
                    MemeOpener memeOpener = new MemeOpener(this);
                    memeOpener.open(memeId);
                }
            }
        }

        finish();
    }
}
