// Stand-in for Google's ads SDK: no ad service is reached.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
