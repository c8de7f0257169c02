/*
 * Base activity that sends the user to MainActivity when MainActivity.mProcessLive is false, and
 * declares the three button handlers that layouts call.
 */
package com.belletra.jsbc.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 所有界面的基类，布局中的按钮调用back、next、store
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进程被系统回收后静态数据已丢失，回到主菜单重新初始化
		if (hasAppProcessDie()) {
			// CLEAR_TOP drops the activities above an existing MainActivity, and finish closes
			// this one, so subclasses check isFinishing after super.onCreate.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	protected boolean hasAppProcessDie() {
		return !MainActivity.mProcessLive;
	}

	public abstract void back(View view);

	public abstract void next(View view);

	public abstract void store(View view);
}
