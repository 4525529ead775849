/*
 * Contract for a counting text view: set the target number and duration with chained calls, then
 * call start.
 */
package com.tallalix.sc.clean.task.view;

public interface CT_RiseNumberBase {
    CT_RiseNumberTextView setDuration(long time);

    void start();

    void setOnEnd(CT_RiseNumberTextView.EndListener callback);

    CT_RiseNumberTextView withNumber(int number);

    CT_RiseNumberTextView withNumber(float number);
}
