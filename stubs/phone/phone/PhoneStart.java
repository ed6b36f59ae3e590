/*
 * The app's start on the phone stand-in: with the game server's stand-in up and the SIM whose
 * IMSI -Dimsi names, taps the launcher and prints what the screen shows and what Unity received.
 */
package phone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start();
		try {
			Phone.start(System.getProperty("imsi"));
			Activity shown = Phone.launch();
			System.out.println("Screen: " + shown.getClass().getName());
			print(shown.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
			System.out.println("Unity received:");
			for (String message : Phone.log("Unity")) {
				System.out.println("  " + message);
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text + (view.isShown() ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
