/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

/** Ad listener: c(ad) is called when the ad has loaded. */
public interface c {
    void c(a ad);

    void a(a ad, b error);

    void e(a ad);

    void d(a ad);
}
