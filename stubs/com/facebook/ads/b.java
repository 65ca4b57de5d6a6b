/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

/** An ad error; b() is its message. */
public interface b {
    String b();
}
