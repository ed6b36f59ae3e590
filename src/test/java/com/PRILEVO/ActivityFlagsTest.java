/*
 * Checks that the game's two activity flags, GameAct and GameInSideAct, follow the server's
 * huoDong reply and read 0,0 before the local GameServer starts.
 */
package com.PRILEVO;

import static org.junit.Assert.assertEquals;

import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ActivityFlagsTest {

	private static void assertFlags(int web, int inGame) throws Exception {
		// Launches the game anew for every check and compares both flags as a single list, so a
		// failure shows both values.
		UnityPlayerActivity game = (UnityPlayerActivity) Phone.launch();
		assertEquals(Arrays.asList(web, inGame), Arrays.asList(game.GameAct(), game.GameInSideAct()));
	}

	@Test
	public void activityFlagsFollowTheServer() throws Exception {
		Phone.start("460011234567890");
		assertFlags(0, 0);
		GameServer server = GameServer.start();
		try {
			server.data.setProperty("huoDong", "1,0");
			assertFlags(1, 0);
			server.data.setProperty("huoDong", "1,1");
			assertFlags(1, 1);
		} finally {
			server.stop();
		}
	}
}
