package com.tallalix.spring;

/**
 * Converts the design tool's (Origami's) spring values to physical tension and friction.
 */
public class SpringUtil {
    public static double toTension(double origamiValue) {
        // 0 stays 0 instead of mapping to 85.4; 30 gives 194.
        return origamiValue == 0 ? 0 : (origamiValue - 30.0) * 3.62 + 194.0;
    }

    public static double toFriction(double origamiValue) {
        // 0 stays 0 instead of mapping to 1; 8 gives 25.
        return origamiValue == 0 ? 0 : (origamiValue - 8.0) * 3.0 + 25.0;
    }
}
