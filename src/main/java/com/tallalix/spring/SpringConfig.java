package com.tallalix.spring;

/**
 * A spring's tension and friction.
 */
public class SpringConfig {
    /**
     * Origami 40 and 7 give a tension of 230.2 and a friction of 22.
     */
    public static final SpringConfig DEFAULT = new SpringConfig(SpringUtil.toTension(40), SpringUtil.toFriction(7));

    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
