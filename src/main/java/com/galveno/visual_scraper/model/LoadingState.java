/*
 * A loading flag that expires. isLoading reports true only while the flag was set and less than 60
 * seconds have passed since construction.
 */
package com.galveno.visual_scraper.model;

public class LoadingState {

    private boolean isLoading;
    private long startTime;

    public LoadingState(boolean isLoading) {
        this.isLoading = isLoading;
        startTime = System.currentTimeMillis();
    }

    public boolean isLoading() {
        // 60000 ms is 60 s. If the object was created with true 61 s ago, this returns false.
        return isLoading && System.currentTimeMillis() - startTime < 60000L;
    }

}
