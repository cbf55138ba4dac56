// Stand-in for Google Mobile Ads' error (no ad service here).
package com.google.android.gms.ads;

public class AdError {
}
