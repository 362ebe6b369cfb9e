package com.soldalin.party.ui;

/**
 * Tells the about screen whether a hot-fix patch waits for the next start. No patch service is
 * registered, so none ever does.
 */
public class HotFixResultService {

    /**
     * True once a new patch has been installed and waits for the next start.
     */
    public static boolean isPrepared = false;
}
