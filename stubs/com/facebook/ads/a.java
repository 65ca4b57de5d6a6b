/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

/** An ad, as the listeners receive it. */
public interface a {
}
