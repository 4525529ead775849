package com.tallalix.spring;

/**
 * The tension and friction of a spring.
 */
public class SpringConfig {
    public double tension;
    public double friction;

    /** The default spring: tension 40 and friction 7 in the design tools' units. */
    public static SpringConfig DEFAULT = new SpringConfig(SpringUtil.toTension(40), SpringUtil.toFriction(7));

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
