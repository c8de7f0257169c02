/*
 * Runs the game's main menu screen. It loads saved player data once per process, starts the menu
 * music, animates the start button and sends each menu button to its screen. Back presses and exit
 * taps are posted to m_handler, which either shows the value gift dialog or asks the player to
 * confirm quitting. A purchase follows one chain: a gift dialog stores m_nPayIdx and the static
 * paySuccess target and posts MSG_PAY. The handler then logs a TalkingData charge request and
 * calls JNEPay, whose callbacks hand the outcome to PaySuccess, which grants items and saves.
 * m_oMainActivity, m_nPayIdx and paySuccess are public static fields, so code outside this class
 * can reach them.
 */
package com.belletra.jsbc.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.jiangnane.paysdk.JNEPay;
import com.jiangnane.paysdk.JNEPayListener;
import com.linkyun.car9.R;
import com.belletra.android.AndroidUtils;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.ExtConfig;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.debug.DebugMenu;
import com.belletra.jsbc.debug.MemProfilingWindow;
import com.belletra.jsbc.exchange.Exchange;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogGiftNotice;
import com.belletra.jsbc.view2d.dialog.MyDialogNewbieGuide;
import com.belletra.jsbc.view2d.dialog.SiKaiDialog1;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏菜单界面
 * @ClassName MainActivity
 */
public class MainActivity extends BaseActivity implements PaySuccess {
	/**
	 * App key passed to TalkingDataGA.init in onCreate, together with the sub-channel id.
	 */
	private static final String TY_APP_KEY = "YOUR_TALKINGDATA_APP_ID"; // TalkingData应用ID
	/**
	 * Order number of the purchase in progress. The MSG_PAY handler sets it, and the success
	 * callback reads it to close the same TalkingData charge.
	 */
	public static String iapId;
	/**
	 * Set true when back or exit is requested, and cleared when the gift's buy button is tapped or
	 * MSG_TIME_ENTER shows the gift.
	 */
	public static boolean isExit;
	public static boolean mProcessLive = false;
	/**
	 * Event names sent through TalkingDataGA.onEvent; PROP_NAME is the key that carries the item
	 * description from PAYDES.
	 */
	public static String SEND_BUY_ ="send_buy";
	public static String PROP_NAME ="prop_name";
	
	private static final String CURRENCY_CODE = "CNY";//默认值		RMB-ISO4217编码值
	public static String BUY_SUCCESS ="buy_success";
	public static String BUY_FAILED ="buy_failed";
	/**
	 * Index into PAYDES and payPrice_Fen. It must be set before MSG_PAY is posted, because the
	 * handler and every JNEPay callback read it when they run.
	 */
	public static int m_nPayIdx;
	public static String PAYCODE_ZZF = "10647";
	public static int PAYCODE_LHYT = 10000001;
	/**
	 * Four item descriptions indexed by PAY_IDX0 to PAY_IDX3; it must stay the same length and
	 * order as payPrice_Fen.
	 */
	public static String[] PAYDES = 
	new String[]{"超值礼包","强化车辆","解锁车辆","幸运大礼包"};
	public static String[] PAYCODE_LT = new String[]{"1","2","3","4"};
	public static String PAYCODE_TP = "10";
	
	public static boolean isMainExit;
	
	/**
	 * These codes use the same values, 0 to 4, as the MSG_EXIT group below. m_handler switches on
	 * the MSG_EXIT group, so a message sent with MSG_FIT_GAME would be handled as MSG_EXIT_GIFT.
	 */
	public static final int MSG_AD = 0;
	public static final int MSG_FIT_GAME = 1;
	public static final int MSG_FIT1 = 2;
	public static final int MSG_FIT2 = 3;
	public static final int MSG_FIT3 = 4;
	
	/**
	 * Codes that m_handler acts on: MSG_EXIT, MSG_EXIT_GIFT, MSG_NEW_GIFT, MSG_PAY and
	 * MSG_TIME_ENTER; the other values fall through the switch.
	 */
	public static final int MSG_EXIT = 0;
	public static final int MSG_EXIT_GIFT = 1;
	public static final int MSG_NEW_GIFT = 2;
	public static final int MSG_PAY = 3;
	public static final int MSG_PAY_DL = 4;
	public static final int MSG_PAY_ZZF = 5;
	public static final int MSG_PAY_LT = 6;
	public static final int MSG_PAY_LHYT = 7;
	public static final int MSG_TIME_ENTER = 8;
	
	/**
	 * Receives every purchase outcome. showChaoZhiGift and showExitGift set it to this activity
	 * before posting MSG_PAY; if it were still null when a callback fired, the call would throw
	 * NullPointerException.
	 */
	public static PaySuccess paySuccess;
	/**
	 * Channel name passed as the payment type to TDGAVirtualCurrency.onChargeRequest.
	 */
	private static final String PAY_SDK_NAME = "TP";	
	
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    private final static long TIME_FOR_GIVING_GIFT = 60 * 60 * 1000; // 单位毫秒
    
	/**
	 * Purchase indices; PaySuccess grants rewards only for PAY_IDX0.
	 */
	public static final int PAY_IDX0= 0;
	public static final int PAY_IDX1= 1;
	public static final int PAY_IDX2= 2;
	public static final int PAY_IDX3= 3;
    private TimerTask task;

	/**
	 * Divides by the display density and adds 0.5 so the int cast rounds to the nearest value for
	 * positive input, e.g. 100 px at scale 1.5 gives 66.67 + 0.5, which becomes 67.
	 */
	public static int px2dip(float pxValue, float scale) {
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * The pattern gives an 18-character id: 8 date digits, a dash, then 9 digits of hours,
	 * minutes, seconds and milliseconds. Two calls within the same millisecond return the same id.
	 */
	public static String creatOrderNum(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		return formatter.format(curDate);
	}


	/**
	 * Reports success for the current m_nPayIdx straight to paySuccess and shows a toast, without
	 * going through JNEPay or the TalkingData charge events.
	 */
	private void pay(){
		paySuccess.PaySuccess(true, m_nPayIdx);
		Toast.makeText(m_oMainActivity, "购买成功", Toast.LENGTH_LONG).show();
	}
	
	public static MainActivity m_oMainActivity;
    private DebugMenu mDebugMenu;

	public void begin(View view) {	
		// Disabling the view blocks repeat taps while the next screen launches.
		view.setEnabled(false);
		// Init.Voice true tells onPause to leave the music playing while the next screen takes
		// over.
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);
		startActivity(intent);
		// Finishing the menu means it is not kept in the back stack under SelectCar.
		finish();
		view.setEnabled(true);
	}

	private Exchange mExchange = null;

	/**
	 * The Exchange dialog is created on first use and reused after that.
	 */
	public void exchange(View v) {
		if(mExchange == null) {
			mExchange = new Exchange(this);
		}
		mExchange.show();
	}
	
	/**
	 * Does not close the screen directly; m_handler decides whether to show the gift offer or the
	 * quit confirmation.
	 */
	public void exit(final View view) {
		Message msg = Message.obtain();
		msg.what = MSG_EXIT_GIFT;
		m_oMainActivity.m_handler.sendMessage(msg);
		isExit = true;
	}

	public void help(View view) {
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Help.class);
		startActivity(intent);
	}

	public void newPlayer(View view) {
	}

	/**
	 * Replaces the default finish with the same MSG_EXIT_GIFT path used by the exit button.
	 */
	@Override
	public void onBackPressed() {
		Message msg = Message.obtain();
		msg.what = MSG_EXIT_GIFT;
		m_oMainActivity.m_handler.sendMessage(msg);
		isExit = true;
	}

	/**
	 * Returning false keeps any options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// When focus returns and sound is on, music is restarted if it stopped, and Init.Voice is
		// reset so the next onPause pauses it again.
		if (hasFocus && PlayerInfo.isVoiceEnable) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void set(View view) {
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Set.class);
		startActivity(intent);
	}

	@Override
	public void store(View view) {
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
		System.out.println("这里是商店");
	}

	@Override
	protected boolean hasAppProcessDie() {
		return false;
	}
	
	/**
	 * Request code 1 ends the whole process through doExit; other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			doExit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Config3D.debug = false;
		Debug.startProfiling("MainActivity onCreate");
		
		// The static instance is set before super.onCreate, so m_handler and sendMessage can reach
		// this activity from the first callback on.
		mProcessLive = true;
		m_oMainActivity = this;
		super.onCreate(savedInstanceState);
		
		// mHasInited is static, so saved data is loaded once per process; doExit's System.exit
		// makes a fresh process load it again.
		if (!mHasInited) {
			initOnlyOnce();
			mHasInited = true;
		}
		
		initMusic();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_activity);
		// With isMainExit true, a back press shows the value gift instead of the quit dialog while
		// PlayerInfo.mNewPlayerGift is set.
		isMainExit = true;
		playAnimationOfStoreButton();
		playAnimationOfStartGameButton();
		initReportParams();
		Debug.endProfiling("MainActivity onCreate");
	
		// PlayerInfo.mNewPlayerGift comes from the data loaded by Init.load in initOnlyOnce.
		if(PlayerInfo.mNewPlayerGift){
			showChaoZhiGift();
		}
		
		String Subid = UtilCode.getSubChannel(this);
		// TalkingData is started with the sub-channel id, and the account is registered
		// anonymously under the device id.
		TalkingDataGA.init(this, TY_APP_KEY, Subid);  //初始化TalkingDataGA   
		 // 账号的注册信息
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
        //设置帐号类型
        account.setAccountType(AccountType.ANONYMOUS);
        
        // JNEPay.init runs here, before any gift button can reach JNEPay.pay.
        initUBG();
	}
		
	/**
	 * 初始化支付SDK
	 */
	private void initUBG(){
		JNEPay.init(m_oMainActivity);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Music is paused only when leaving for reasons other than this class's own navigation,
		// which sets Init.Voice to true.
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The memory limit is reported on every resume while the new-player gift flag is still
		// set.
		if(PlayerInfo.mNewPlayerGift){
			reportMemoryLimit();
		}
	}
	
	/**
	 * Returns the most recently created instance; onDestroy does not clear it.
	 */
	public static MainActivity getInstance(){
		return m_oMainActivity;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	private void addShortcutToDesktop() {
		AndroidUtils.addShortcutToDesktop(this, R.string.app_name,R.drawable.ic_launcher);
	}

	/**
	 * System.exit ends the process right after finish, so all static state, including mHasInited,
	 * is lost.
	 */
	private void doExit() {		
		finish();
		System.exit(0);
	}

	/**
	 * Shows a confirmation dialog; only the confirm button goes on to exitNotice, and cancel just
	 * dismisses it.
	 */
	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { // 取消按钮
																				// 隐藏对话框
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setMessage("是否退出游戏？");
		builder.setNeutralButton("确定",new DialogInterface.OnClickListener() { // 确定按钮
																			// 退出游戏
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						exitNotice();
					}
				});
		builder.create().show();
	}

	/**
	 * Audio is released, the report is paused and player data is saved, all before doExit ends the
	 * process, so the save is not skipped.
	 */
	private void exitNotice() {
		AudioPlayer.getSingleton().destory();
		Report.base.onPause(this);
		Init.save(getApplicationContext());
		doExit();
	}

	/**
	 * Created with the no-argument Handler constructor during construction, so it runs messages on
	 * the thread that built the activity.
	 */
	private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case MSG_EXIT:
				exit();
				break;
			case MSG_EXIT_GIFT:
				// While the menu is showing and the new-player gift is still unclaimed, exiting
				// first offers the gift; otherwise the confirm dialog is shown.
				if(isMainExit && PlayerInfo.mNewPlayerGift){
					showChaoZhiGift();
				}else{
					exit();
				}			
				break;
			case MSG_NEW_GIFT:
				showNewPlayerGift();
				break;
			case MSG_PAY:
				// A fresh order id is made for each request. The 10.0 CNY charge matches the 1000
				// fen in payPrice_Fen, and the charge is recorded before JNEPay.pay is called.
				iapId = MainActivity.creatOrderNum();
				TDGAVirtualCurrency.onChargeRequest(iapId, PAYDES[m_nPayIdx], 10.0, CURRENCY_CODE, 0.0, PAY_SDK_NAME);
				Map<String, String> hm = new HashMap<String, String>();
				hm.put(PROP_NAME, PAYDES[m_nPayIdx]);
				TalkingDataGA.onEvent(SEND_BUY_, hm);
				payUBG();
				break;
			case MSG_TIME_ENTER:
				// Shows the gift only if it is still unclaimed and clears isExit, marking this as
				// an entry offer rather than an exit one.
				if (PlayerInfo.mNewPlayerGift) {
					isExit = false;
					showChaoZhiGift();
				}
				break;
			}
		}
	};
	
	/**
	 * Static entry point for posting to m_handler; it needs onCreate to have run, otherwise
	 * m_oMainActivity is null.
	 */
	public static void sendMessage(Message msg){
		m_oMainActivity.m_handler.sendMessage(msg);
	}
	
	/**
	 * Prices are in fen, so 1000 means 10 yuan, and each entry matches the same index in PAYDES.
	 */
	private String[] payPrice_Fen = new String[]{"1000", "1000", "1000", "1000",};
	/**
	 * 调用支付SDK支付
	 */
	public void payUBG(){
		HashMap<String,String> payParams=new HashMap<String, String>();
		/**
		 * 支付参数
		 * toolsName : 道具名；toolsPrice : 道具价格(单位:分)；cpOrderId : 订单号
		 */
		payParams.put("toolsName", PAYDES[m_nPayIdx]);
		payParams.put("toolsPrice",payPrice_Fen[m_nPayIdx]+"");
		// The SDK order id is this constant; TalkingData tracks the purchase under iapId.
		payParams.put("cpOrderId", "99999998888888");
		JNEPay
				.pay(m_oMainActivity, payParams,
						new JNEPayListener() {

							@Override
							public void paySuccess(Map<String, String> params) {
								// On success the reward is granted first, then the purchase event
								// is logged and the charge started under iapId is closed.
								paySuccess.PaySuccess(true, m_nPayIdx);  
								Map<String, String> hm1 = new HashMap<String, String>();
								hm1.put(PROP_NAME, PAYDES[m_nPayIdx]);
								TalkingDataGA.onEvent(BUY_SUCCESS, hm1);
								TDGAVirtualCurrency.onChargeSuccess(iapId);
								Toast.makeText(MainActivity.this, "paySuccess", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void payFailed(Map<String, String> params,
									int reasonCode) {
								Toast.makeText(MainActivity.this, "payFailed reasonCode="+reasonCode, Toast.LENGTH_SHORT).show();
								// Failure and cancel both report false to paySuccess and log
								// BUY_FAILED; only the toast text tells them apart.
								paySuccess.PaySuccess(false, m_nPayIdx);
								Map<String, String> hm2 = new HashMap<String, String>();
								hm2.put(PROP_NAME, PAYDES[m_nPayIdx]);
								TalkingDataGA.onEvent(BUY_FAILED, hm2);
							}

							@Override
							public void payCancel(Map<String, String> params) {
								Toast.makeText(MainActivity.this, "payCancel", Toast.LENGTH_SHORT).show();
								paySuccess.PaySuccess(false, m_nPayIdx);
								Map<String, String> hm2 = new HashMap<String, String>();
								hm2.put(PROP_NAME, PAYDES[m_nPayIdx]);
								TalkingDataGA.onEvent(BUY_FAILED, hm2);
							}
						});
	}
	
	private void initLeTu(){
	}
	
	@Override
	public void PaySuccess(boolean bSuccess, int nPayIdx) {
		if(bSuccess){
			switch (nPayIdx) {
			case PAY_IDX0:
				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 3);
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 3);
				PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 3);
				PlayerInfo.setMoney(PlayerInfo.getMoney() + 16000);
				PlayerInfo.mNewPlayerGift = false;
				Init.save(this);			
				break;
			default:
				break;
			}
		}
	}
	
	private void leTuPay(){
	}

	/**
	 * Behaves like begin: it opens SelectCar and closes the menu.
	 */
	@Override
	public void back(View view) {
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void next(View view) {

	}
	
	/**
	 * Static, so it survives when this activity is recreated within the same process.
	 */
	private static boolean mHasInited = false;
	private final Timer timer =new Timer();
	/**
	 * 音乐初始化
	 */
	private void initMusic(){
		AudioPlayer.createSingleton(getApplicationContext());
		SoundPlayer.createSingleton(getApplicationContext());
		
		// Checking first keeps the scroll sound from being added twice when onCreate runs again.
		if(!SoundPlayer.getSingleton().hasSound(R.raw.scroller_2d)){
			SoundPlayer.getSingleton().addSound(R.raw.scroller_2d);
		}
		if (PlayerInfo.isVoiceEnable) {
			// Checking first means returning to the menu does not restart a track that is already
			// playing.
			if(!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().play(R.raw.game_2d, true);
			}
		} else {
			// With sound off, both players are disabled instead of started.
			AudioPlayer.getSingleton().disable();			
			SoundPlayer.getSingleton().disableSound();
		}
	}
	
	private void logic(){
		
	}

	private void initOnlyOnce() {
		WLog.d("init only once");
		
		// Constant and ExtConfig are set up before Init.load fills PlayerInfo, which the rest of
		// onCreate reads.
		Constant.init(getApplicationContext());
		ExtConfig.init(getApplicationContext());

		// The result is only logged; it does not change what happens next.
		if(isNewPlayer()){
			WLog.d("new player");
		}
		
		
		Init.load(this);
		
		if(AppConfig.ENABLE_DEBUG_WINDOW){
			MemProfilingWindow.enable(this, MemProfilingWindow.class);
		}
	}
	
	// 游戏初始数据上报
	private void initReportParams() {
		// 是否是新手
		if(PlayerInfo.mNewPlayerGift) {
			// Flags are only ever set to true here, never reset to false.
			ReportHelper.isNewPlayer = true;
		} 
		// 是否新手指导完毕首次赛车
		if(PlayerInfo.Guide) {
			ReportHelper.isFirstRace = true;
		}
	}
	
	private boolean isNewPlayer(){
		// A player counts as new when Util.isFileExist reports no "playerData" file.
		return !Util.isFileExist("playerData", this);
	}
	/**
	 * 开始游戏按钮的动画
	 */
	private void playAnimationOfStartGameButton(){
		ImageView begin_left_out = findViewById(R.id.main_begin_left_out);
		ImageView begin_left_inter = findViewById(R.id.main_begin_left_inter);
		ImageView begin_right_out = findViewById(R.id.main_begin_right_out);
		ImageView begin_right_inter = findViewById(R.id.main_begin_right_inter);
		
		Animation anim_begin_inter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_main_begin_inter);
		Animation anim_begin_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_main_begin_out);
		 
		// The two Animation objects are swapped between sides: the left inner image uses the inter
		// animation, and the right inner image uses the out animation.
		begin_left_inter.startAnimation(anim_begin_inter);
		begin_left_out.setAnimation(anim_begin_out);
		
		begin_right_inter.startAnimation(anim_begin_out);
		begin_right_out.setAnimation(anim_begin_inter);
	}
	
	/**
	 * 商店 按钮的动画
	 */
	private void playAnimationOfStoreButton(){
	}
	
	private void recordLoginDate(){
		// Stores the current time in epoch milliseconds and saves it right away.
		PlayerInfo.mLastLoginDate = new Date().getTime();
		
		Init.save(this);
	}
	
	private void giveGift(){
		Random random = new Random();
		
		int nume = -1;
		// rem1 is 1, 2 or 3, so the default branch is reached only if this range changes.
		int rem1 = 1 + random.nextInt(3);
		
		switch (rem1) {
		case 1:  //赠送1种随机道具
			// Gives 1 to 5 speed-up items; the other map entries are set to 0 so the dialog shows
			// a full set.
			nume = random.nextInt(5) + 1;		
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + nume);
			randomGiftHashMap.put("item1", nume);
			randomGiftHashMap.put("item2", 0);
			randomGiftHashMap.put("item3", 0);
			randomGiftHashMap.put("item4", 0);
			break;
		case 2: //赠送2种随机道具
			int rem1st = random.nextInt(5) + 1;
			// Math.max keeps the bound at 1 or more, because nextInt(0) throws. For example,
			// rem1st 5 forces rem2nd to 1, while rem1st 2 allows rem2nd to be 1 to 3.
			int rem2nd = random.nextInt(Math.max(1, 5 - rem1st)) + 1;
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + rem1st);
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + rem2nd);
			randomGiftHashMap.put("item1", rem1st);
			randomGiftHashMap.put("item2", rem2nd);
			randomGiftHashMap.put("item3", 0);
			randomGiftHashMap.put("item4", 0);
			Log.i("msg", "get item1, nume==" + rem1st);
			Log.i("msg", "get item2, nume==" + rem2nd);
			break;
		case 3: //赠送3种随机道具
			// Each bound leaves room for the next item, so the three counts add up to 5 at most.
			// For example, rem1st3 2 allows rem2nd3 to be 1 or 2; if it is 2, rem3rd3 has bound 1
			// and must be 1.
			int rem1st3 = random.nextInt(5 - 2) + 1;
			int rem2nd3 = random.nextInt(5 - rem1st3 - 1) + 1;
			int rem3rd3 = random.nextInt(5 - rem2nd3 - rem1st3) + 1;
			
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + rem1st3);
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + rem2nd3);
			PlayerInfo.setItemMine(PlayerInfo.getItemMine() + rem3rd3);
			randomGiftHashMap.put("item1", rem1st3);
			randomGiftHashMap.put("item2", rem2nd3);
			randomGiftHashMap.put("item3", rem3rd3);
			randomGiftHashMap.put("item4", 0);
			break;
			
		default:
			throw new RuntimeException("随机数错误！");
		}
	}
	
		/**
		 * One of each item is shown in the newbie guide dialog.
		 */
		HashMap<String, Integer> newbieGuideGiftHashMap = new HashMap<String, Integer>();
	
	/**
	 * Does nothing unless the newbie guide flag is set. Tapping the button clears the flag and
	 * saves before payForNewbieGuideGift runs, so the gift cannot be claimed twice.
	 */
	private void showNewbieGuideGift(){
		if(PlayerInfo.mNewbieGuideGift){
			newbieGuideGiftHashMap.put("item1", 1);
			newbieGuideGiftHashMap.put("item2", 1);
			newbieGuideGiftHashMap.put("item3", 1);
			newbieGuideGiftHashMap.put("item4", 1);
			MyDialogNewbieGuide.Builder builder = new MyDialogNewbieGuide.Builder(this,newbieGuideGiftHashMap);
			builder.setGiftGetButton(new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), "领取新手引导礼包！", Toast.LENGTH_SHORT).show();
				
					PlayerInfo.mNewbieGuideGift = false;
					Init.save(getApplicationContext());		
					PaymentManager.getInstance().getPayment().payForNewbieGuideGift(getApplicationContext());
					//数据上报领取新手引导礼包事件
					Report.mission.onBegin("领取新手引导礼");									
					Report.mission.onCompleted("领取新手引导礼包");
				}
			});
			builder.create().show();
			
		}
		
	}

	private void showNewPlayerGift() {
	}
		private void showChaoZhiGift(){
			// The target is set before the dialog, so the JNEPay callbacks reach this activity's
			// PaySuccess.
			paySuccess = this;
			SiKaiDialog1.Builder builder = new SiKaiDialog1.Builder(this,null);
			builder.setGiftGetButton(new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isExit = false;
					// Buying this dialog's offer uses PAY_IDX0, the only index PaySuccess rewards.
					m_nPayIdx = PAY_IDX0;	
					Message msg = new Message();
					msg.what = MainActivity.MSG_PAY;
					MainActivity.sendMessage(msg);
				}
			});
			builder.create().show();
			System.out.println("进入游戏弹出退出礼包");
		}
		
		private void showExitGift(){
			paySuccess = this;
			
			SiKaiDialog1.Builder builder = new SiKaiDialog1.Builder(this,exitGiftHashMap);
			builder.setGiftGetButton(new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// PaySuccess has no case for PAY_IDX2, so success here only produces the
					// TalkingData events and the toast.
					m_nPayIdx = PAY_IDX2;	
					Message msg = new Message();
					msg.what = MainActivity.MSG_PAY;
					MainActivity.sendMessage(msg);
				}
			});
			builder.create().show();
			System.out.println("进入游戏弹出退出礼包");
		}
		
		private void showNormalGift(){
			long lastLoginDate = PlayerInfo.mLastLoginDate;
			long nowDate = new Date().getTime();
					
			// A stored date of 0 means no login has been recorded yet, so the current time is
			// saved first.
			if(lastLoginDate == 0){
				lastLoginDate = nowDate;		
				PlayerInfo.mLastLoginDate = nowDate;
				recordLoginDate();
				System.out.println("进入普通幸运礼包");	
			}
			
			// Items are added to PlayerInfo by giveGift, and recordLoginDate saves them before the
			// dialog appears; the button only shows a toast.
			giveGift();
			recordLoginDate();
			
			MyDialogGiftNotice.Builder builder = new MyDialogGiftNotice.Builder(this,randomGiftHashMap);
			builder.setGiftGetButton(new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), "领取成功！", Toast.LENGTH_SHORT).show();
				}
			});
		
			builder.create().show();
		}
		
		
		HashMap<String,Integer> exitGiftHashMap = new HashMap<String,Integer>();
		HashMap<String,Integer> randomGiftHashMap = new HashMap<String,Integer>();
		

		
		/**
		 * 对内存上限做数据上报
		 */
		private void reportMemoryLimit() {
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			// getMemoryClass gives the per-app heap limit in megabytes, which is reported as a
			// string.
			int limit = am.getMemoryClass();
			
			String id = "APP内存上限";
			Map<String, Object> desc = Event.create("分布", limit+"");
			Report.event.onEvent(getApplicationContext(), id, desc);
		}
}
