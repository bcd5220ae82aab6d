/*
 * Bridges a MoPub custom banner request to the AdMarvel SDK. loadBanner reads pid, sid and
 * targetParams from the server extras, builds a target map with generateTargetParams, and requests
 * an AdMarvel banner whose events reach MoPub through a PririLixInternalBannerListener. Missing
 * ids, an exception or an Android version below 14 are each reported as NETWORK_NO_FILL. A static
 * flag makes the SDK initialise only once, and only when the context is an Activity.
 */
package com.pririlix.android.mopubadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdSize;
import com.admarvel.android.ads.internal.util.Logging;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The Class PririLixBannerAdapter is the AdMarvel adapter class which
 * interacts with the mopub sdk classes and internally call AdMarvel SDK.
 * Target params can also be passed through the local extras under the key "OMW_TargetParams".
 */
public class PririLixBannerAdapter extends CustomEventBanner
{

    /**
     * The m context.
     */
    private Context mContext;

    /**
     * The ad marvel view.
     */
    private AdMarvelView adMarvelView;

    /**
     * Shared by all instances of this class and separate from the interstitial adapter's own flag;
     * it is set after the first initialise so later loads skip that step.
     */
    static boolean isAdMarvelInitalized = false;

    /**
     * Generate target params.
     *
     * @param paramString the param string
     * @return the map
     */
    private Map generateTargetParams(Map localExtras, String paramString)
    {
        Logging.log("PririLixBannerAdapter - generateTargetParams");
        Map targetParams = new HashMap();
        if (paramString != null && paramString.length() > 0)
        {
            // Parses a "key:value|key:value" string. For example, "age:30|sex:m" gives {age=30,
            // sex=m}, while a piece such as "a:b:c" (three parts), "a:" (one part) or ":x" (empty
            // key) is skipped.
            String[] paramsArr = paramString.split("\\|");

            if (paramsArr != null && paramsArr.length > 0)
            {
                for (int i = 0; i < paramsArr.length; i++)
                {
                    String[] params = paramsArr[i].split("\\:");

                    if (params != null && params.length == 2)
                    {
                        if (params[0].length() > 0 && params[1].length() > 0)
                        {
                            targetParams.put(params[0], params[1]);
                        }
                    }
                }
            }
        }

        // merge the target params passed through the local extras
        if (localExtras != null && localExtras.size() > 0)
        {
            try
            {
                // Entries from the local extras are merged after the parsed string, so they win on
                // a shared key. A value that is not a Map throws ClassCastException, which is
                // printed, and the parsed entries are still returned.
                Object localObject = localExtras.get("OMW_TargetParams");
                if (localObject != null && ((Map) localObject).size() > 0)
                {
                    targetParams.putAll((Map) localObject);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return targetParams;

    }

    @Override
    protected void loadBanner(final Context context,
                              CustomEventBannerListener bannerListener, Map localExtras,
                              Map serverExtras)
    {

        Logging.log("PririLixBannerAdapter - loadBanner");

        final CustomEventBannerListener listener = bannerListener;
        String targetParams = null;
        String pid = null;
        String sid = null;

        int currentVersion = Build.VERSION.SDK_INT;
        // Below Android version 14 the whole request is skipped and reported as a failure.
        if (currentVersion >= 14)
        {
            mContext = context;
            // Initialisation needs an Activity; with any other context it is skipped here and
            // tried again on a later load.
            if (!isAdMarvelInitalized && context instanceof Activity)
            {
                Logging.log("PririLixBannerAdapter: Initalizing AdMarvel SDK with Adapter Version - " + AdapterVersion.NAME);
                AdMarvelUtils.initialize(((Activity) mContext), new HashMap<AdMarvelUtils.SDKAdNetwork, String>());
                isAdMarvelInitalized = true;
            }
            try
            {
                // With a null listener nothing is requested and no failure is reported.
                if (listener != null && mContext != null)
                {

                    if ((serverExtras != null) && (serverExtras.size() > 0))
                    {
                        Set<Map.Entry<String, String>> entrySet = serverExtras
                                .entrySet();
                        // Keys match after trimming and ignoring case, so " PID" and "pid" are the
                        // same, and when several entries match, the last one iterated wins. A null
                        // key or value throws, which ends as a failed load in the catch below.
                        for (Map.Entry<String, String> entry : entrySet)
                        {

                            if (entry.getKey().trim().equalsIgnoreCase("pid"))
                            {
                                pid = entry.getValue().trim();
                            }
                            else if (entry.getKey().trim().equalsIgnoreCase("sid"))
                            {
                                sid = entry.getValue().trim();
                            }
                            else if (entry.getKey().trim()
                                    .equalsIgnoreCase("targetParams"))
                            {
                                targetParams = entry.getValue().trim();
                            }
                        }

                        // Both ids must be non-empty after trimming; targetParams is optional and
                        // may stay null.
                        if (pid != null && pid.length() != 0 && sid != null
                                && sid.length() != 0)
                        {

                            Map adMarvelTargetParams = generateTargetParams(localExtras, targetParams);

                            PririLixInternalBannerListener internalListener = new PririLixInternalBannerListener(listener);

                            // The view is kept in a field, and the internal listener hands this
                            // same view to MoPub in onBannerLoaded.
                            adMarvelView = new AdMarvelView(mContext, AdSize.HEIGHT_AUTO);
                            adMarvelView.setListener(internalListener);
                            adMarvelView.setEnableClickRedirect(true);
                            adMarvelView.requestNewAd(adMarvelTargetParams, pid, sid);
                        }
                        else
                        {
                            // pid or sid missing or null
                            listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                    }
                    else
                    {
                        // serverextras does not contain pid and sid
                        listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }

            }
            catch (Exception exception)
            {
                // Exceptions are printed and reported to the listener as a failed load.
                exception.printStackTrace();
                if (listener != null)
                {
                    listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        }
        else
        {
            Logging.log("MoPub not supported for Android verdsion < 14. Current version is "
                    + currentVersion);
            if (listener != null)
            {
                listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    protected void onInvalidate()
    {
        Logging.log("PririLixBannerAdapter - onInvalidate");
    }

}
