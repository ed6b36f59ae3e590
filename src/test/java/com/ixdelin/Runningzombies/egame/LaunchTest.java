/*
 * Checks which screen opens first for each SIM provider. A type-2 SIM goes straight to
 * UnityPlayerActivity, with the Unity player as its content and the phone details sent to Unity,
 * while a type-1 SIM opens GameOpenActivity.
 */
package com.ixdelin.Runningzombies.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameOpenActivity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void unicomSimOpensTheGameAndChinaMobileSimItsOpeningScreen() throws Exception {
		Phone.start("460011234567890");
		Activity game = Phone.launch();
		assertTrue(game instanceof UnityPlayerActivity);
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		// In the logged details, the first argument is null and the second is the IMSI given to
		// Phone.start.
		assertTrue(Phone.log("Unity").contains("UICommunicator.PhoneBaseInformation(null,460011234567890,02:00:00:00:00:00,1,10000000)"));

		Phone.start("460001234567890");
		assertEquals(GameOpenActivity.class, Phone.launch().getClass());
	}
}
