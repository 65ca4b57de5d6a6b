/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

public interface g extends j {
    void b(a ad);
}
