/* Stand-in for the Facebook mediation adapter for Google Mobile Ads, written for this project. */
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
