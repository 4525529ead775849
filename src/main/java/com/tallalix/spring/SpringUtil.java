package com.tallalix.spring;

/**
 * Converts the tension and friction of the design tools (Origami) into the spring's own.
 */
public class SpringUtil {
    public static double toTension(double origamiTension) {
        return origamiTension == 0 ? 0 : (origamiTension - 30.0) * 3.62 + 194.0;
    }

    public static double toFriction(double origamiFriction) {
        return origamiFriction == 0 ? 0 : (origamiFriction - 8.0) * 3.0 + 25.0;
    }
}
