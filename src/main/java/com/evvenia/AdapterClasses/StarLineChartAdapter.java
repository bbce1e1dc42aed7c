package com.evvenia.AdapterClasses;

/**
 * The star-line chart adapter type that StarLineChartActivity declares; the screen lists its
 * chart through DelhiMainChartListAdapter.
 */
public class StarLineChartAdapter {
}
