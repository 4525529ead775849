/*
 * Lets an object apply and clear a dark effect, notifying a registered listener of each change.
 */
package com.tallalix.home;

public interface DarkEffect {
    public void setDarkEffectListener(DarkEffectListener listener);

    public void setDarkEffect();

    public void clearDarkEffect();

    public static interface DarkEffectListener {
        void onSetDarkEffect(DarkEffect darkable);

        void onClearDarkEffect();
    }
}
