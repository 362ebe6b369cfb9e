/*
 * Holds appTag, a public mutable static string that is null until assigned.
 */
package com.soldalin.party.app;

public class AppConstants {

    public static String appTag;
}
