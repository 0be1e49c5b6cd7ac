package com.calvovex.game.desktop;

import com.calvovex.game.AccomplishmentsOutbox;
import com.calvovex.game.IonsGame;

/**
 * A stand-in, not the real thing: the phone platform's services behind IonsGame.MyGameCallback
 * (interstitial ads, the no-ads purchase, leaderboards, analytics, the share sheet, the store's
 * rating page, another activity) are not rebuilt on the desktop. Each request prints one line
 * with its arguments. The no-ads purchase is never made: the answer is always unpaid.
 */
public class PlatformStandIn implements IonsGame.MyGameCallback {

	private void say(String line) {
		System.out.println("[platform stand-in] " + line);
	}

	@Override
	public void rateUs() {
		say("rating page requested");
	}

	@Override
	public void noAds() {
		say("no-ads purchase requested: unpaid, ads stay on");
	}

	@Override
	public void onAnalyticsEvent(String eventName, String action, String label) {
		say("analytics event " + eventName + ", action " + action + ", label " + label);
	}

	@Override
	public void onShowLeaderboardsRequested() {
		AccomplishmentsOutbox outbox = new AccomplishmentsOutbox();
		outbox.loadLocal();
		if (outbox.isEmpty()) {
			say("leaderboards requested: nothing to submit");
		} else {
			say("leaderboards requested: would submit Arcade " + outbox.mArcadeScore + ", Classic "
					+ outbox.mClassicScore + ", Zen " + outbox.mZenScore + ", Hard " + outbox.mHardScore);
		}
	}

	@Override
	public void onStartSomeActivity(int value, String message) {
		say("activity requested: " + value + ", " + message);
	}

	@Override
	public void share(String mode, int score) {
		say("share requested: " + mode + ", best " + score);
	}

	@Override
	public void callInstantialAd() {
		say("interstitial ad requested");
	}
}
