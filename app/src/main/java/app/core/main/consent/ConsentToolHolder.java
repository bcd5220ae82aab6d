package app.core.main.consent;

import android.content.Context;

import com.consentmanager.sdk.CMPConsentTool;
import com.consentmanager.sdk.model.CMPConfig;

/**
 * Holds the Context and lazily builds the consent tool the first time it is requested.
 */
public class ConsentToolHolder {
   public final Context context;
   public CMPConsentTool consentTool;

   public ConsentToolHolder(Context context, PreferencesHolder preferencesHolder) {
      this.context = context;
   }

   public final CMPConsentTool getConsentTool() {
      // The tool is created only while the field is null. Later calls reuse the same instance and
      // the same Context.
      if (this.consentTool == null) {
         // The configuration values are fixed here, so every tool this holder creates uses the
         // same settings.
         CMPConfig config = CMPConfig.createInstance(26874, "consentmanager.mgr.consensu.org", "Memedroid", "");
         this.consentTool = CMPConsentTool.createInstance(this.context, config);
      }

      return this.consentTool;
   }
}
