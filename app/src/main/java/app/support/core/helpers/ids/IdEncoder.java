package app.support.core.helpers.ids;

/**
 * Turns the section number callers pass to MasterActivity.createRestartIntent (1 latest, 2-5 top
 * day/week/month/ever, 6 offline store, 7 moderation, 8 random, 9 subscriptions, 10 favorites,
 * 11 chat) into the section code MasterActivity.showSection reads from the intent. Other numbers
 * give 0, which showSection treats as the main gallery.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int encode(int section) {
        switch (section) {
            case 1:
                return 3;
            case 2:
                return 10;
            case 3:
                return 11;
            case 4:
                return 12;
            case 5:
                return 13;
            case 6:
                return 1;
            case 7:
                return 4;
            case 8:
                return 5;
            case 9:
                return 6;
            case 10:
                return 7;
            case 11:
                return 14;
            default:
                return 0;
        }
    }
}
