package com.tallalix.spring;

/**
 * Hands out springs.
 */
public class SpringManager {
    private static final SpringManager instance = new SpringManager();

    public static SpringManager getInstance() {
        return instance;
    }

    /**
     * A new spring on every call; nothing is shared or kept.
     */
    public RevealerSpring getSpring() {
        return new RevealerSpring();
    }
}
