/*
 * Turns stored preference strings and ints from the context's default SharedPreferences into the
 * integer codes ChatSettings returns. Missing or unparsable values fall back to fixed defaults
 * instead of throwing.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.account.AccountService;
import app.locale.LanguageList;
import app.locale.LanguageOption;
import app.util.IdEncoder;
import java.util.List;
import java.util.Locale;

public class ChatSettingsImpl implements ChatSettings {

  public final SharedPreferences prefs;
  public final LanguageList languages;

  public final AccountService accountSettings;

  public ChatSettingsImpl(Context appContext) {
    accountSettings = AccountService.Provider.getInstance(appContext);
    prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    languages = new LanguageList();
  }

  @Override
  public boolean isOnlyNewEnabled() {
    // A logged-out account always reads false, whatever the stored preference.
    return accountSettings.isLoggedIn() && prefs.getBoolean("onlynew", false);
  }

  @Override
  public int getCommunicationMode() {
    String s = prefs.getString("chat_communication_settings", String.valueOf(1));
    if (s == null) {
      return 2;
    }
    int mode;
    try {
      mode = IdEncoder.encode(Integer.parseInt(s));
      // A missing key parses "1" and goes through IdEncoder. An encoder result of 0 and a
      // non-numeric string both become mode 2.
      if (mode == 0) {
        mode = 2;
      }
    } catch (NumberFormatException e) {
      mode = 2;
    }
    return mode;
  }

  @Override
  public void clearCommunicationMode() {
    prefs.edit().remove("chat_communication_settings").apply();
  }

  @Override
  public int getAutoplayMode() {
    int mode;
    try {
      int i = Integer.parseInt(prefs.getString("prefs_autoplay_videos", String.valueOf(1)));
      mode = i;
    } catch (NumberFormatException e) {
      mode = 1;
    }
    // Stored 0 maps to 3 and 2 stays 2. A stored 1, any other number or an unparsable string gives
    // 1.
    switch (mode) {
      case 0:
        return 3;
      case 1:
      default:
        return 1;
      case 2:
        return 2;
    }
  }

  @Override
  public int getDesiredLanguage() {
    int desiredLanguage = prefs.getInt("desired_languages", -1);
    int bitMask = 0;
    List<LanguageOption> langs = languages.getLanguages();
    for (LanguageOption lo : langs) {
      bitMask = bitMask | lo.flag;
    }
    // The default -1 has every bit set, so it passes the mask test and needs its own check. For
    // example, flags 1, 2 and 4 give mask 7, so stored 8 fails and stored 6 passes.
    boolean langOk = (desiredLanguage & bitMask) != 0;
    if (!langOk || desiredLanguage == -1) {
      // Cache the flag of the device language, 1 when it is not listed
      if (languages.position <= 0) {
        String language = Locale.getDefault().getLanguage();
        int flag = 1;
        for (LanguageOption lo : languages.getLanguages()) {
          if (lo.code.equalsIgnoreCase(language)) {
            flag = lo.flag;
            break;
          }
        }
        languages.position = flag;
      }
      desiredLanguage = languages.position;
    }
    return desiredLanguage;
  }
}
