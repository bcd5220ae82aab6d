/*
 * Builds public share-link URLs for a meme, choosing a language subdomain and adding the current
 * user id taken from the account session.
 */
package app.share.url;

import app.account.AccountService;
import app.account.UserSession;

import java.util.Locale;

public class ShareUrlBuilder {
    public final AccountService session;

    public ShareUrlBuilder(AccountService session) {
        this.session = session;
    }

    public String buildShareUrl(long memeId, String lang) {
        UserSession userSession = (UserSession) session.getSession();
        StringBuilder builder = new StringBuilder();
        String s = lang == null ? "" : lang;

        String prefix;
        // Lower-casing with Locale.US keeps "IT" matching "it" even when the device locale is
        // Turkish.
        switch (s.toLowerCase(Locale.US)) {
            case "es":
                prefix = "es.";
                break;
            case "fr":
                prefix = "fr.";
                break;
            case "pt":
                prefix = "pt.";
                break;
            case "it":
                prefix = "it.";
                break;
            default:
                prefix = "www.";
                break;
        }

        // Falls back to user id 1 when no session is loaded
        Long userId = userSession.isLoaded() ? userSession.userId : 1L;
        return builder.append("https://" + prefix + "sharesite.example/").append("share-meme/").append(memeId).append("/").append(userId).toString();
    }
}
