// Stand-in for the AdMob mediation adapter, which can't be had here: only its class names the request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
