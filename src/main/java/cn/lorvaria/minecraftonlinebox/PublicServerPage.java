/*
 * Binds four buttons to OnlineActivity, each passing its own "type" code, and a fifth button to
 * OnlineCollectListActivity.
 */
package cn.lorvaria.minecraftonlinebox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The public server types, each opening OnlineActivity with its "type", and the favourites.
 */
public class PublicServerPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_server);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.public_server_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		openType(R.id.public_server_sc, "sc");
		openType(R.id.public_server_pvp, "pvp");
		openType(R.id.public_server_xyx, "xyx");
		openType(R.id.public_server_zh, "zh");
		findViewById(R.id.public_server_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublicServerPage.this, OnlineCollectListActivity.class));
			}
		});
	}

	/**
	 * type is captured as final, so each listener keeps its own code. For example, the pvp button
	 * starts OnlineActivity with type "pvp".
	 */
	private void openType(int id, final String type) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublicServerPage.this, OnlineActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}
}
