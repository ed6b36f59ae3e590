/*
 * Stand-in for China Mobile's billing SDK opening screen (not rebuilt here): a plain screen.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameOpenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("中国移动游戏");
		setContentView(text);
	}
}
