/*
 * Holds one app-wide interstitial ad in a static field, read directly by activities.
 * loadFullScreenAd replaces it with a new ad for a randomly chosen unit id and starts loading it.
 * showFullScreenAd shows it when ready, otherwise starts a new load, and arranges a reload after
 * the ad closes.
 */
package com.fenrevik.engca;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Utils {
	/**
	 * Null until the first loadFullScreenAd call; every call replaces it, so older listeners stay
	 * on the discarded object.
	 */
	static InterstitialAd interstitial;
	static List<String> adIdList = new ArrayList<String>();

	public static void loadFullScreenAd(Activity context) {
		// Pick one of the interstitial ad units at random
		adIdList.clear();
		adIdList.add("ca-app-pub-0000000000000000/0000000001");
		adIdList.add("ca-app-pub-0000000000000000/0000000002");
		adIdList.add("ca-app-pub-0000000000000000/0000000003");
		adIdList.add("ca-app-pub-0000000000000000/0000000004");
		adIdList.add("ca-app-pub-0000000000000000/0000000005");
		Random rand = new Random();
		 // nextInt(5) returns 0 to 4 with equal chance, picking one of the five ids.
		 String adId = adIdList.get(rand.nextInt(adIdList.size()));
		 Log.d("ADMOB", "Load =  " + adId);
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(adId);

			if (!interstitial.isLoading() && !interstitial.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
			
		
	}

	public static void showFullScreenAd(Activity context) {
		if (interstitial != null) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadFullScreenAd(context);
			}

			// Attached after show, or to the freshly created ad; closing it starts loading the
			// next one.
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					loadFullScreenAd(context);
				}
			});
		} else {
			loadFullScreenAd(context);
		}
	}
}
