/*
 * Loads an AdMob interstitial limited to G-rated content and shows it as soon as it loads, unless
 * preference or subscription checks skip it. loadAd reads the stored preferences and the signed-in
 * user, builds the request and sets a listener that keeps the ad only between loading and opening.
 */
package app.evsadex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;

import app.util.AnalyticsLogger;
import app.util.PreferenceUtils;

public class InterstitialAdLoader {

	private InterstitialAd interstitialAd;
	private Context context;
	private Activity activity;
	private String mode;
	private String account_id;
	private FirebaseUser user;
	private String remoteSubscriber;

	public InterstitialAdLoader(Context context, Activity activity, String mode, String account_id, FirebaseUser user, String remoteSubscriber) {
		this.context = context;
		this.activity = activity;
		this.mode = mode;
		this.account_id = account_id;
		this.user = user;
		this.remoteSubscriber = remoteSubscriber;
	}

	public void loadAd() {
		// The init callback is empty, and the load below goes ahead without waiting for it.
		MobileAds.initialize(context, status -> {
		});
		// When the preference under this key is true, no ad loads. Outside mode "4", an account
		// owner with the sub_permission preference set, or a user whose email matches
		// remoteSubscriber, also gets no ad; these checks read user's email, so user must not be
		// null.
		if (!PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw")) {
			if (!mode.equals("4")) {
				if (TextUtils.equals(account_id, user.getEmail())) {
					if (PreferenceUtils.getBooleanPref(context, context.getString(R.string.sub_permission))) return;
				} else if (TextUtils.equals(user.getEmail(), remoteSubscriber)) return;
			}
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

			InterstitialAd ad = new InterstitialAd(context);
			ad.setAdUnitId(context.getString(R.string.admob_unit_id2));
			ad.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int mError) {
					AnalyticsLogger.logEvent("onAdFailedToLoad " + mError);
					interstitialAd = null;
				}

				@Override
				public void onAdLoaded() {
					// The ad is kept only from loading until it opens or fails, and is shown right
					// away.
					InterstitialAdLoader.this.interstitialAd = ad;
					AnalyticsLogger.logEvent("onAdLoaded");
					InterstitialAdLoader.this.interstitialAd.show();
				}

				@Override
				public void onAdClosed() {
					AnalyticsLogger.logEvent("The ad was dismissed");
				}

				@Override
				public void onAdOpened() {
					InterstitialAdLoader.this.interstitialAd = null;
					AnalyticsLogger.logEvent("The ad was shown");
				}
			});
			ad.loadAd(adRequest);
		}
	}


}
