package u2;

import j2.l_2;

/** Stand-in for the ad SDK's interstitial load callback (the SDK is not served): a failed, b loaded. */
public abstract class b_2 {

    public abstract void a(l_2 error);

    public abstract void b(a_2 ad);
}
