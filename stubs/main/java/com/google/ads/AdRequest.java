package com.google.ads;

/**
 * Stands for the AdMob ad request (com.google.ads.AdRequest), which AdView.loadAd takes. It
 * carries nothing.
 */
public class AdRequest {
}
