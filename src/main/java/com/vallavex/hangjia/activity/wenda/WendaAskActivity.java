/*
 * Ask screen. It reads the target site id and name from the intent and shows which baike the
 * question goes to. ask_baike_id is 0 when the extra is absent.
 */
package com.vallavex.hangjia.activity.wenda;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.vallavex.hangjia.R;

/**
 * 提问界面，显示问题将提交到的百科站点
 */
public class WendaAskActivity extends Activity {

	// 提问的站点id
	int ask_baike_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenda_ask);

		ask_baike_id = getIntent().getIntExtra("ask_baike_id", 0);
		String ask_baike = getIntent().getStringExtra("ask_baike");

		TextView txtAskBaike = (TextView) findViewById(R.id.txt_ask_baike);
		txtAskBaike.setText("向百科“" + ask_baike + "”提问");
	}
}
