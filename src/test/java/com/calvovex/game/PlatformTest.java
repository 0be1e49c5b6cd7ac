/*
 * Calls the game's platform methods directly and compares the requests the recording callback got,
 * one line per call with its method name and arguments. It then checks that the outbox of local
 * bests reads the saved preferences.
 */
package com.calvovex.game;

import static com.calvovex.game.TestGame.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** The platform requests through IonsGame.MyGameCallback, and the outbox of bests. */
public class PlatformTest {

	@Test
	public void requestsReachTheCallbackWithTheirArguments() {
		IonsGame game = on(g -> g.mainMenuScreen);
		game.runAnalyticsEvent("inGame", "onClick", "Zen");
		game.runNoAdsCampaign();
		game.runRatingPage();
		game.runLeaderBoard();
		game.runShare("Hard", 7);
		// runNoAdsCampaign, runLeaderBoard and runShare each send an analytics event after their
		// own request. runRatingPage sends only rateUs.
		assertEquals(Arrays.asList("onAnalyticsEvent inGame onClick Zen", "noAds",
				"onAnalyticsEvent NoAds onClick still dont think it matters which game mode this was clicked in", "rateUs",
				"onShowLeaderboardsRequested", "onAnalyticsEvent Leaderboard onClick does it matter in which game mode this was clicked?",
				"share Hard 7", "onAnalyticsEvent Share onClick Hard"), requests);
	}

	@Test
	public void outboxIsEmptyUntilABestIsSaved() {
		on(g -> g.mainMenuScreen);
		// on() has just cleared the preferences, so there is no best to load.
		AccomplishmentsOutbox outbox = new AccomplishmentsOutbox();
		outbox.loadLocal();
		assertTrue(outbox.isEmpty());

		prefs().putInteger("highScore_Zen", 12).flush();
		outbox.loadLocal();
		assertFalse(outbox.isEmpty());
		assertEquals(12, outbox.mZenScore);
		// A mode with no stored best reads as -1.
		assertEquals(-1, outbox.mArcadeScore);
	}
}
