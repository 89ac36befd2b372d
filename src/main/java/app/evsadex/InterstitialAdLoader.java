package app.evsadex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.firebase.auth.o_2;
import com.rendavio.evsadex.R;

import m5.l_2;
import m5.m_2;

import app.util.AnalyticsLogger;
import app.util.PreferenceUtils;

public class InterstitialAdLoader {

	private v5.a_2 interstitialAd;
	private Context context;
	private Activity activity;
	private String mode;
	private String account_id;
	private o_2 user;
	private String remoteSubscriber;

	public InterstitialAdLoader(Context context, Activity activity, String mode, String account_id, o_2 user, String remoteSubscriber) {
		this.context = context;
		this.activity = activity;
		this.mode = mode;
		this.account_id = account_id;
		this.user = user;
		this.remoteSubscriber = remoteSubscriber;
	}

	public void loadAd() {
		// Starts SDK initialization; the completion callback is empty, and loading does not wait
		// for it.
		m5.o_2.a(context, status -> {
		});
		// Ads are skipped entirely while this preference is true.
		if (!PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw")) {
			// In mode "4" the subscription checks are bypassed, so an ad is always requested.
			if (!mode.equals("4")) {
				// The owner's own account defers to the local subscription flag; any other user is
				// exempt when matching the remote subscriber.
				if (TextUtils.equals(account_id, user.R0())) {
					if (PreferenceUtils.getBooleanPref(context, context.getString(R.string.sub_permission))) return;
				} else if (TextUtils.equals(user.R0(), remoteSubscriber)) return;
			}
			Bundle extras = new Bundle();
			// Caps served ad content at the G rating through the AdMob adapter extras.
			extras.putString("max_ad_content_rating", "G");
			m5.f_2 adRequest = new m5.f_2.a_2().b(AdMobAdapter.class, extras).c();

			v5.a_2.a(context, context.getString(R.string.admob_unit_id2), adRequest, new v5.b_2() {
				@Override
				public void a(m_2 mError) {
					AnalyticsLogger.logEvent(mError.c());
					interstitialAd = null;
				}

				@Override
				public void b(v5.a_2 interstitialAd) {
					InterstitialAdLoader.this.interstitialAd = interstitialAd;
					AnalyticsLogger.logEvent("onAdLoaded");
					// The ad is shown as soon as it loads, not held for later.
					InterstitialAdLoader.this.interstitialAd.d(activity);
					InterstitialAdLoader.this.interstitialAd.b(new l_2() {
						@Override
						public void b() {
							AnalyticsLogger.logEvent("The ad was dismissed");
						}

						@Override
						public void c(m5.a_2 adError) {
							AnalyticsLogger.logEvent("The ad failed to show");
						}

						@Override
						public void e() {
							// Drops the reference once shown, so the same ad is never shown twice.
							InterstitialAdLoader.this.interstitialAd = null;
							AnalyticsLogger.logEvent("The ad was shown");
						}
					});
				}
			});
		}
	}


}
