// Stand-in for the ad service's banner size (stubs/): the one size the code asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
