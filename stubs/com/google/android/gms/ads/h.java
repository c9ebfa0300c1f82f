/* Stand-in for the ads SDK's interstitial: no ad is served here, so it never loads and tells its listener so at once. */
package com.google.android.gms.ads;

public class h {
    private static final int ERROR_CODE_NO_FILL = 3;

    /** setAdListener: the load fails at once. */
    public void a(a_2 listener) {
        listener.a(ERROR_CODE_NO_FILL);
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show: there is nothing to show. */
    public void b() {
    }
}
