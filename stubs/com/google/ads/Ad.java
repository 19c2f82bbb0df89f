// Stand-in for the ad service's Ad type: not the ad SDK, only what this game calls.
package com.google.ads;

public interface Ad {
}
