package com.tallalix.widget.moodalbum.view.timeline;

/** Where the newest timeline picture sits on screen (and its tilt), for the picture's fly-in. */
public class DpTimelineAnimatableInfo {
    private float mDegree;
    private int mLeftUpX;
    private int mLeftUpY;
    private int mRightDownX;
    private int mRightDownY;

    public float getDegree() {
        return mDegree;
    }

    public void setDegree(float degree) {
        mDegree = degree;
    }

    public int getLeftUpX() {
        return mLeftUpX;
    }

    public void setLeftUpX(int x) {
        mLeftUpX = x;
    }

    public int getLeftUpY() {
        return mLeftUpY;
    }

    public void setLeftUpY(int y) {
        mLeftUpY = y;
    }

    public int getRightDownX() {
        return mRightDownX;
    }

    public void setRightDownX(int x) {
        mRightDownX = x;
    }

    public int getRightDownY() {
        return mRightDownY;
    }

    public void setRightDownY(int y) {
        mRightDownY = y;
    }

    /** How far the picture at pos (window coordinates) of the size moves for its centre to reach this place. */
    public float[] getTranslation(int[] pos, int[] size) {
        // Target centre minus picture centre on each axis, e.g. place 100..300 (centre 200) and
        // picture at 50, width 100 (centre 100) gives 100.
        return new float[] {(mLeftUpX + mRightDownX) / 2f - (pos[0] + size[0] / 2f),
                (mLeftUpY + mRightDownY) / 2f - (pos[1] + size[1] / 2f)};
    }

    /** The scale that makes a picture of the size fit this place. */
    public float[] getScale(int[] size) {
        // A size of 0 gives scale 1 rather than dividing by zero. E.g. a 200 px wide place and a
        // 100 px wide picture give 2.
        return new float[] {size[0] > 0 ? (float) (mRightDownX - mLeftUpX) / size[0] : 1f,
                size[1] > 0 ? (float) (mRightDownY - mLeftUpY) / size[1] : 1f};
    }
}
