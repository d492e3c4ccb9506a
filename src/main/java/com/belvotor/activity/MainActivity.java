/*
 * Shows the web screen it inherits from WebActivity, and starts PushService each time the activity
 * is created.
 */
package com.belvotor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvotor.service.PushService;

public class MainActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, PushService.class));
	}
}
