/*
 * Holds one numeric stat as a local raw part plus a server part, combined according to mode, with
 * bounds that depend on type. updateValue converts an incoming float to the stored scale and
 * writes it into whichever part the mode selects, so that getEffectiveValue then returns it. On
 * network updates it also recomputes the progress of the achievements linked to the stat.
 */
package app.stats.model;

import app.context.ValueHolder;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class Stat extends ValueHolder<Integer> {

    public int minValue;
    public int maxValue;
    public int rawValue;
    public boolean dirty;
    public int serverValue;
    public boolean hasPendingServerData;
    // 1: percent (stored multiplied by 100), 2: boolean
    public int type;
    public int initialValue;
    // 1: server value is added to the raw value, 2: server value overrides it
    public int mode;
    public int direction;
    public final Set<Achievement> achievements;

    public Stat(Integer id) {
        super(id);
        direction = 2;
        minValue = 0;
        maxValue = Integer.MAX_VALUE;
        mode = 0;
        serverValue = 0;
        achievements = new LinkedHashSet<>();
    }

    public void updateAchievements(boolean isSilent) {
        // Only locked achievements are recomputed, so none are revoked through this path; the flag
        // is passed on as the notification switch.
        for (Iterator<Achievement> iter = achievements.iterator(); iter.hasNext(); ) {
            Achievement achievement = iter.next();
            if (!achievement.isUnlocked()) {
                achievement.updateProgress(isSilent);
            }
        }
    }

    public final int clamp(int value) {
        int current = value;
        if (current > getMax()) {
            current = getMax();
        } else if (current < getMin()) {
            current = getMin();
        }
        return current;
    }

    /**
     * The server part counts only while hasPendingServerData is set. With raw 3 and server 4, mode
     * 0 gives 3, mode 2 gives 4 and mode 1 gives 7.
     */
    public int getEffectiveValue() {
        int _serverValue = serverValue;
        int _value = rawValue;
        if (hasPendingServerData) {
            if (mode == 2) {
                _value = _serverValue;
            } else if (mode == 1) {
                _value += _serverValue;
            }
        }
        return _value;
    }

    /**
     * Type bounds override the configured maxValue; percent caps at 100 because percent values are
     * stored times 100.
     */
    public int getMax() {
        switch (type) {
            case 1:
                return 100;
            case 2:
                return 1;
        }
        return maxValue;
    }

    public int getMin() {
        switch (type) {
            case 1:
            case 2:
                return 0;
        }
        return minValue;
    }

    public void setRawValue(float f) {
        // Rounds to nearest, so 0.456 on a percent stat becomes 46.
        rawValue = Math.round(type == 1 ? f * 100 : f);
    }

    public boolean updateValue(float f, boolean fromNetwork, boolean showNotifications) {
        boolean changed = false;
        // Unlike setRawValue this truncates, so 0.456 on a percent stat becomes 45.
        int newEffective = (int) (type == 1 ? f * 100 : f);
        int currentEffective = getEffectiveValue();
        // An unchanged value returns false without touching any state.
        if (currentEffective != newEffective) {
            synchronized (this) {
                if (mode != 1) {
                    if (mode == 2) {
                        serverValue = newEffective;
                        hasPendingServerData = true;
                    } else {
                        rawValue = newEffective;
                    }
                } else {
                    // Picks the server part so that raw plus server equals the target: raw 3,
                    // server 2 and target 10 give a delta of 5 and a server value of 7.
                    int serverDelta = newEffective - serverValue - rawValue;
                    serverValue += serverDelta;
                    hasPendingServerData = true;
                }
            }
            // Achievements are rechecked only for network updates; local writes just report the
            // change.
            if (fromNetwork) {
                updateAchievements(showNotifications);
            }
            changed = true;
        }
        return changed;
    }

}
