/*
 * Maps emoticon keys to two places: a file in a private "emoticons" folder under the app's
 * internal files directory, and a drawable resource bundled with the app. fileFor builds the file
 * name by cleaning the key and uses directory, which creates the folder on demand, so callers get
 * a path whose parent exists. drawableRes is a fixed lookup that needs no storage at all.
 */
package app.emoticon.store;

import android.content.Context;

import com.zalvarex.memedroidpro.R;

import app.util.IntentRouter;

import java.io.File;

public class EmoticonFiles {

    public final Context context;

    public EmoticonFiles(Context context) {
        this.context = context;
    }

    /**
     * The key must not be null. Every character outside ASCII letters and digits is removed, so
     * "happy-2!" becomes "happy2". Keys that differ only in other characters share one file, for
     * example "a-b" and "ab".
     */
    public File fileFor(String key) {
        String stripped = key.replaceAll("[^a-zA-Z0-9]", "");
        // A key made entirely of removed characters would otherwise name the folder itself. In
        // that case the file name is IntentRouter.hash of the original key with "MD5".
        if (stripped.isEmpty()) {
            stripped = IntentRouter.hash(key, "MD5");
        }
        return new File(directory(), stripped);
    }

    /**
     * Called on every fileFor, so a folder deleted at runtime is created again on the next lookup.
     */
    public final File directory() {
        File dir = new File(context.getFilesDir(), "emoticons");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public int drawableRes(String key) {
        // Matching is exact and case-sensitive: "YaoMing" finds nothing, and a null key throws.
        // Each key has its own resource, including the two variants "notbad1" and "notbad2".
        switch (key) {
            case "badpokerface": return R.drawable.meme_74;
            case "goofysmile": return R.drawable.meme_80;
            case "darkstare": return R.drawable.meme_20;
            case "cerealguy": return R.drawable.meme_23;
            case "scaredyao": return R.drawable.meme_64;
            case "pukecereal": return R.drawable.meme_49;
            case "yaoming": return R.drawable.meme_15;
            case "badass": return R.drawable.meme_67;
            case "crying": return R.drawable.meme_73;
            case "fapfap": return R.drawable.meme_47;
            case "fffuuu": return R.drawable.meme_71;
            case "genius": return R.drawable.meme_66;
            case "granny": return R.drawable.meme_37;
            case "happy2": return R.drawable.meme_25;
            case "haters": return R.drawable.meme_72;
            case "jackie": return R.drawable.meme_69;
            case "nothingtodo": return R.drawable.meme_32;
            case "betterthan": return R.drawable.meme_27;
            case "omgrun": return R.drawable.meme_78;
            case "feelbro": return R.drawable.meme_77;
            case "really": return R.drawable.meme_7;
            case "socute": return R.drawable.meme_26;
            case "annoyed": return R.drawable.meme_22;
            case "whynot": return R.drawable.meme_48;
            case "trolldevil": return R.drawable.meme_59;
            case "successkid": return R.drawable.meme_84;
            case "youwin": return R.drawable.meme_81;
            case "allthethings": return R.drawable.meme_79;
            case "grumpycat": return R.drawable.meme_86;
            case "freddie": return R.drawable.meme_30;
            case "computer": return R.drawable.meme_50;
            case "awwyeah": return R.drawable.meme_42;
            case "something": return R.drawable.meme_18;
            case "seriously": return R.drawable.meme_33;
            case "kiddingme": return R.drawable.meme_19;
            case "ifyouknow": return R.drawable.meme_70;
            case "no": return R.drawable.meme_21;
            case "fry": return R.drawable.meme_52;
            case "lol": return R.drawable.meme_6;
            case "sir": return R.drawable.meme_35;
            case "son": return R.drawable.meme_5;
            case "umm": return R.drawable.meme_11;
            case "why": return R.drawable.meme_51;
            case "cool": return R.drawable.meme_29;
            case "free": return R.drawable.meme_17;
            case "fuuu": return R.drawable.meme_8;
            case "grin": return R.drawable.meme_28;
            case "gtfo": return R.drawable.meme_55;
            case "isee": return R.drawable.meme_56;
            case "lied": return R.drawable.meme_45;
            case "okay": return R.drawable.meme_10;
            case "yuno": return R.drawable.meme_3;
            case "badluckbrian": return R.drawable.meme_83;
            case "greek": return R.drawable.meme_31;
            case "happy": return R.drawable.meme_9;
            case "ninja": return R.drawable.meme_16;
            case "poker": return R.drawable.meme_36;
            case "sweet": return R.drawable.meme_44;
            case "rainbows": return R.drawable.meme_40;
            case "suspicious": return R.drawable.meme_43;
            case "grandma": return R.drawable.meme_60;
            case "facepalm": return R.drawable.meme_65;
            case "trollface": return R.drawable.meme_4;
            case "dontyousay": return R.drawable.meme_62;
            case "truehistory": return R.drawable.meme_34;
            case "megusta": return R.drawable.meme_1;
            case "raising": return R.drawable.meme_14;
            case "surprainbow": return R.drawable.meme_58;
            case "deskflip": return R.drawable.meme_68;
            case "ohgodwhy": return R.drawable.meme_63;
            case "fuckyeah": return R.drawable.meme_2;
            case "philosoraptor": return R.drawable.meme_82;
            case "challenge": return R.drawable.meme_24;
            case "memedroid": return R.drawable.meme_53;
            case "watchingyou": return R.drawable.meme_61;
            case "motherofgod": return R.drawable.meme_13;
            case "derpina": return R.drawable.meme_57;
            case "fuuugirl": return R.drawable.meme_41;
            case "stopityou": return R.drawable.meme_76;
            case "trolldad": return R.drawable.meme_46;
            case "sadtroll": return R.drawable.meme_12;
            case "foreveralone": return R.drawable.meme_54;
            case "stonerstanley": return R.drawable.meme_85;
            case "notbad1": return R.drawable.meme_38;
            case "notbad2": return R.drawable.meme_39;
            case "nowkiss": return R.drawable.meme_75;
            // 0 is never a valid Android resource id, so callers can test for it to mean no
            // bundled image.
            default: return 0;
        }
    }

}
