/*
 * An Android screen for upgrading one car. It reads the car index from the launching intent, draws
 * that car's speed, acceleration and control as segmented bars, shows its name, image and the
 * player's money, and opens a gift dialog right away. Tapping next calls pay() with a purchase
 * name picked from the index, and a result of 1 shows the dialog again. The dialog's button asks
 * MainActivity to pay through a message. This activity registers itself as
 * MainActivity.paySuccess, so a successful PAY_IDX1 callback records the upgrade, saves, and
 * returns to car selection. The static index links onCreate, pay and PaySuccess.
 */
package com.belletra.jsbc.view2d.streng;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PaySuccess;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.view2d.dialog.SiKaiDialog2;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 车的强化界面
 */
public class CarStreng extends BaseActivity implements PaySuccess{

	/**
	 * Static, so each onCreate overwrites it, and pay and PaySuccess read whatever the latest
	 * screen set.
	 */
	public static int index;    // 车的索引
	/**
	 * One shared animation, so the blinking segments on every bar pulse together.
	 */
	AlphaAnimation animation;
	Bundle bundle;
	
	/**
	 * Rounds half away from zero before the int cast truncates: -4 dp at density 2.0 gives -8.5,
	 * which casts to -8; 3 dp at 1.5 gives 5.0, which casts to 5.
	 */
	public static int convertdipTopx(Context context, int dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + (dipValue >= 0 ? 0.5f : -0.5f));
	}
	
	/**
	 * 返回选车页面
	 */	
	@Override
	public void back(View v) {
		back();
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Restarts music whenever the window regains focus, for example after a dialog closes.
		if (hasFocus) { 
			if(!AudioPlayer.getSingleton().isPlaying()){
				AudioPlayer.getSingleton().start();
			}
			Init.Voice = false;
			
		}
	}
	/**
	 * 强化
	 */
	@Override
	public void next(View v) {
		streng(v);
	}
	
	/**
	 * 强化
	 */
	public void streng(View v) {
		pay();		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenInit();
		bundle = getIntent().getExtras();
		// Bundle.getInt gives 0 when the key is absent, which would show the first car.
		index = bundle.getInt("index");
		
	    // Fades from invisible to opaque over one second and restarts endlessly.
	    animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);//设置动画持续时间
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		
		LinearLayout bar1 = findViewById(R.id.streng_bar1);
		LinearLayout bar2 = findViewById(R.id.streng_bar2);
		LinearLayout bar3 = findViewById(R.id.streng_bar3);
		LinearLayout bar4 = findViewById(R.id.streng_bar4);
		LinearLayout bar5 = findViewById(R.id.streng_bar5);
		LinearLayout bar6 = findViewById(R.id.streng_bar6);
		// Two extra segments are added to each stat, so a max speed of 5 fills 7 segments. Bars 4
		// to 6 repeat the values of bars 1 to 3.
		setBar(bar1, Init.ALL_CAR.get(index).getMax_speed()+2);
		setBar(bar2, Init.ALL_CAR.get(index).getAcceleration()+2);
		setBar(bar3, Init.ALL_CAR.get(index).getControl()+2);
		
		setBar(bar4, Init.ALL_CAR.get(index).getMax_speed()+2);
		setBar(bar5, Init.ALL_CAR.get(index).getAcceleration()+2);
		setBar(bar6, Init.ALL_CAR.get(index).getControl()+2);		
		
		ImageView name = findViewById(R.id.streng_name);
		name.setBackgroundResource(Init.ALL_CAR.get(index).getName());
		
		ImageView car = findViewById(R.id.streng_car_img);
		car.setBackgroundResource(Init.ALL_CAR.get(index).getImg());
		
		// Registered before the dialog opens, so a payment started from its button calls back into
		// this instance.
		MainActivity.paySuccess = this;
		showQiangHuaGift(index);
		updateMoney();
	}
	private void showQiangHuaGift(int indexCar){
		 MainActivity.paySuccess = this;

	 SiKaiDialog2.Builder oBuilder = new SiKaiDialog2.Builder(this,null);
		
		oBuilder.setGiftGetButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				// The pay index is set before the message is sent, so the later callback reaches
				// the PAY_IDX1 case in PaySuccess.
				MainActivity .m_nPayIdx = MainActivity.PAY_IDX1;
				Message sendMsg = new Message();
				sendMsg.what = MainActivity.MSG_PAY;
				MainActivity.sendMessage(sendMsg);
			}		
		});

		oBuilder.create().show();
		System.out.println("进入游戏弹出退出礼包");
	}

	@Override
	protected void onPause() {
		// Music pauses whenever the screen leaves the foreground, and onResume or a focus gain
		// restarts it.
		AudioPlayer.getSingleton().pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(!AudioPlayer.getSingleton().isPlaying()){
			AudioPlayer.getSingleton().start();
		}
		super.onResume();
	}


	/**
	 * 
	 * 返回选车界面
	 */
	private void back() {
		Intent i = new Intent(getApplicationContext(), SelectCar.class);
		// The screen finishes after starting SelectCar, so it leaves the back stack.
		startActivity(i);
		this.finish();
	}

	/**
	 * 
	 * 强化
	 */
	private void enchance() {
		MainActivity.paySuccess = this;
		// Posted to the decor view, so the dialog opens on the UI thread after the current work
		// finishes.
		getWindow().getDecorView().post(new Runnable(){
			@Override
			public void run() {
				showQiangHuaGift(index);
			}
		}); // 强化的提示信息
		
	}

	private String getNameByIndex(int index) {
		String name;
		// Only indices 0 to 3 have a purchase name, and any other index throws, so pay() fails for
		// other cars.
		switch(index) {
			case 0: {
				name = "EnchanceCar_1";
				break;
			}
			case 1: {
				name = "EnchanceCar_2";
				break;
			}
			case 2: {
				name = "EnchanceCar_3";
				break;
			}
			case 3: {
				name = "EnchanceCar_4";
				break;
			}
			default: {
				throw new RuntimeException("错误的强化车辆索引：" + index);
			}
		}
		return name;
	}
	private void pay() {
		String merchantID = getNameByIndex(index);
		// Only a return of exactly 1 continues to the dialog; any other result Payment has told the player.
		if (PaymentManager.getInstance().getPayment().pay(null,merchantID) == 1) {
			enchance();
		}
	}
	/**
	 * 初始化屏幕
	 */
	private void screenInit() {
		setContentView(R.layout.streng_car);
	}

	/*
	 * 初始化进度条
	 */
	private void setBar(LinearLayout layout, int value) {
	
		// Every call clears all six background rows and refills each with 10 empty segments. It
		// then appends filled segments to the given layout without clearing it first. The negative
		// right margin makes neighbouring segments overlap.
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		vlp.rightMargin = convertdipTopx(getApplicationContext(), -4);
		
		LinearLayout ll = findViewById(R.id.streng_bar_bg1);
		LinearLayout ll2 = findViewById(R.id.streng_bar_bg2);
		LinearLayout ll3 = findViewById(R.id.streng_bar_bg3);
		LinearLayout ll4 = findViewById(R.id.streng_bar_bg4);
		LinearLayout ll5 = findViewById(R.id.streng_bar_bg5);
		LinearLayout ll6 = findViewById(R.id.streng_bar_bg6);
		
		ll.removeAllViews();
		ll2.removeAllViews();
		ll3.removeAllViews();
		ll4.removeAllViews();
		ll5.removeAllViews();
		ll6.removeAllViews();
		
		for (int i = 0; i < 10; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView iv2 = new ImageView(getApplicationContext());
			iv2.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView iv3 = new ImageView(getApplicationContext());
			iv3.setBackgroundResource(R.drawable.custom_progress_bottom);
			
			ImageView iv4 = new ImageView(getApplicationContext());
			iv4.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView iv5 = new ImageView(getApplicationContext());
			iv5.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView iv6 = new ImageView(getApplicationContext());
			iv6.setBackgroundResource(R.drawable.custom_progress_bottom);
			
			// The tenth segment gets no negative margin, so the row's end is not pulled in.
			if (i == 9) {
				ll.addView(iv);
				ll2.addView(iv2);
				ll3.addView(iv3);
				ll4.addView(iv4);
				ll5.addView(iv5);
				ll6.addView(iv6);
			} else {
				ll.addView(iv, vlp);
				ll2.addView(iv2, vlp);
				ll3.addView(iv3, vlp);
				ll4.addView(iv4, vlp);
				ll5.addView(iv5, vlp);
				ll6.addView(iv6, vlp);
			}

		}

		// For value 7, i = 0 to 4 add plain segments, i = 5 adds a blinking one with the margin,
		// and i = 6 adds a blinking one without it. Value 1 gives a single blinking segment, and a
		// value of 0 or less adds nothing.
		for (int i = 0; i < value; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_top1);

			if (i == value - 1) {
				ImageView iv1 = new ImageView(getApplicationContext());
				iv1.setBackgroundResource(R.drawable.custom_progress_top2);
				iv1.setAnimation(animation);
				layout.addView(iv1);
			} else if(i == value - 2){
				ImageView iv2 = new ImageView(getApplicationContext());
				iv2.setBackgroundResource(R.drawable.custom_progress_top2);
				iv2.setAnimation(animation);
				layout.addView(iv2, vlp);				
			} else {

				layout.addView(iv, vlp);

			}
		}
	
	}

	private void updateMoney() {
		LinearLayout money = findViewById(R.id.money);
		Util.showNum(money, getApplicationContext(), PlayerInfo.getMoney(), 1);
	}
	/**
	 *  金币商店
	 */
	@Override
	public void store(View v){
		// Opens on top without finishing this screen, so returning from the Store shows this
		// screen again.
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
		
	}
	@Override
	public void PaySuccess(boolean bSuccess, int nPayIdx) {
		
		// Failures, and success for any other pay index, are ignored.
		if(bSuccess)
		{
			switch(nPayIdx)
			{
			case MainActivity.PAY_IDX1:
				// Stores the car index as upgraded and persists it before leaving.
				PlayerInfo.streng.add(index);
				Init.save(this.getApplicationContext());
				back(null);
				System.out.println("加强给道具----------------------------------------"+nPayIdx);
				break;
			}
		}
	}

	
}
