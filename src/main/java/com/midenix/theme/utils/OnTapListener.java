/*
 * Callback that reports which list position the user tapped; TopThemesAdapter calls it from its
 * item clicks.
 */
package com.midenix.theme.utils;

public interface OnTapListener {
    public void onTapView(int position);
}
