/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): the percent value formatter a
 * PieData is given. Only the members the app calls; it draws nothing and does no network or device work.
 */
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
