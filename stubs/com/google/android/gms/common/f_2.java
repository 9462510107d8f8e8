/*
 * Stand-in for a checked exception of the ad service, which is not rebuilt here.
 */
package com.google.android.gms.common;

public class f_2 extends Exception {
}
