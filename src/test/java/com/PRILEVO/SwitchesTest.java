/*
 * Checks that the nine ServiceControler switches stay zero when no server answers and are loaded
 * from the server at launch, and that the game's getters then read back the values checked below.
 */
package com.PRILEVO;

import static org.junit.Assert.assertArrayEquals;

import com.SyriTo.ServiceControler;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SwitchesTest {

	private static int[] switches() {
		return new int[] { ServiceControler.g1, ServiceControler.v1, ServiceControler.k1, ServiceControler.d1,
				ServiceControler.d2, ServiceControler.d3, ServiceControler.c1, ServiceControler.h1, ServiceControler.j1 };
	}

	@Test
	public void switchesComeFromTheServerAndStayZeroWhenItIsDown() throws Exception {
		Phone.start("460011234567890");
		Phone.launch();
		// A launch with no server leaves all nine switches at their initial zero.
		assertArrayEquals(new int[9], switches());

		GameServer server = GameServer.start();
		try {
			UnityPlayerActivity game = (UnityPlayerActivity) Phone.launch();
			assertArrayEquals(new int[] { 1, 1, 1, 1, 2, 1, 0, 1, 1 }, switches());
			// The getters are not simply the switches in order: the fifth getter gives 1 while the
			// fifth switch is 2.
			assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1, 1, 0, 3 }, new int[] { game.Buy(), game.ShowTip(),
					game.TouShu(), game.DropA(), game.DropB(), game.DropC(), game.PackageType(), game.ShowTipHD(),
					game.OSneeds() });
		} finally {
			server.stop();
		}
	}
}
