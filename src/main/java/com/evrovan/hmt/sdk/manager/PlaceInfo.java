package com.evrovan.hmt.sdk.manager;

/**
 * What the SDK knows of a number: its mark (name/tag), how many people marked it, or a label shown
 * in place of the count (e.g. a common number's kind, or "search" for very large counts).
 */
public class PlaceInfo {
    protected String number;
    protected int type;
    protected String name;
    protected String label;
    protected int markCount;
    /**
     * -1 means no rating; only the five-argument constructor sets one.
     */
    protected double rating = -1;

    public PlaceInfo(String number, int type, String name, String label) {
        this.number = number;
        this.type = type;
        this.name = name;
        this.label = label;
    }

    /**
     * This constructor leaves label null, and the four-argument one with two labels leaves
     * markCount at 0.
     */
    public PlaceInfo(String number, int type, int markCount, String name) {
        this.number = number;
        this.type = type;
        this.markCount = markCount;
        this.name = name;
    }

    public PlaceInfo(String number, int type, String name, String label, double rating) {
        this(number, type, name, label);
        this.rating = rating;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getMarkCount() {
        return markCount;
    }

    public double getRating() {
        return rating;
    }

    @Override
    public String toString() {
        return "PlaceInfo[number=" + number + ", name=" + name + ", count=" + markCount + ", label=" + label + "]";
    }
}
