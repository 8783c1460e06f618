package com.app.kurdfm.interfaces;

/**
 * Called once the interstitial ad before a tapped row is closed, or at once when none shows.
 */
public interface InterAdListener {
    void onClick(int position, String type);
}
