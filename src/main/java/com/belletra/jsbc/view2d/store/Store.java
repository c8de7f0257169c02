/*
 * Runs the game's store screen, where the player spends gold on three items (speed-up, missile,
 * mine) and buys more gold through PaymentManager. Tapping a store row buys one unit at once: the
 * gold is taken from PlayerInfo, the change is saved with Init.save, the balance is redrawn and
 * the tapped row is highlighted. A second path, showBuyPropDialog, lets the player pick a quantity
 * and keeps the running cost in mTotalMoney, which buyItemWithGold then deducts. Init.Voice,
 * together with the shared AudioPlayer, decides whether the music is paused when this screen goes
 * to the background.
 */
package com.belletra.jsbc.view2d.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PaySuccess;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.view2d.dialog.MyDialogStoreBuyProp;
import com.belletra.jsbc.view2d.dialog.MyDialogSuccessNotice;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

public class Store extends BaseActivity implements PaySuccess{

	
	/**
	 * Item codes used as switch keys by addItem, getItemPrice, getItemText, itemTypeToName and
	 * showBuyItemDialog; none of those switches handles BUY_GOLD.
	 */
	private static final int ITEM_SPEED_UP = 0;
	private static final int ITEM_MISSILE = 1;
	private static final int ITEM_MINE = 2;
	private static final int BUY_GOLD = 3;
	/**
	 * Gold cost of the selection shown in the quantity dialog; init and realizeLeftOrRight write
	 * it, and the confirm button and buyItemWithGold read it.
	 */
	private int mTotalMoney;
	/**
	 * Row that currently shows the pressed background, so updateBg can restore it before
	 * highlighting another row.
	 */
	private View currentItem;
	/**
	 * Static and overwritten by every getItemPrice call, so it holds the pay item of the item
	 * priced last.
	 */
	public static PayItem payItem;
	public Activity activity;
	public static Store myActivity;

	
	/**
	 * Next, back and the system back key all leave through back(), so the music handling on exit
	 * is the same for each.
	 */
	@Override
	public void next(View v) {
		back();
	}
	@Override
	public void store(View v) {
	}
	
	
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

		// Restarts the shared music if it stopped and clears Init.Voice, so a later onPause pauses
		// the music again.
		if (hasFocus) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			
			Init.Voice = false;
        }

        super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.store_activity);
		
		updateMoney();
		
		// The null check lets layouts without a next button work; where the button exists it is
		// hidden.
		View vNext = findViewById(R.id.next);
		if (vNext != null) {
			vNext.setVisibility(View.GONE);
		}
		ViewGroup li1 = findViewById(R.id.store_one);
		ViewGroup li2 = findViewById(R.id.store_two);
		ViewGroup li3 = findViewById(R.id.store_three);
				
		// Each row buys one unit straight away and then highlights itself; row indexes 0 to 2
		// match store_1 to store_3 in updateBg.
		li1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBuyItemDialog(ITEM_SPEED_UP);
				//更新背景
				updateBg(0);
			}
		});
		
		li2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBuyItemDialog(ITEM_MISSILE);
				//更新背景
				updateBg(1);
			}
		});
		
		li3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBuyItemDialog(ITEM_MINE);
				
				//更新背景
				updateBg(2);
			}
		});
		
	}
	@Override
	protected void onPause() {
		WLog.d("main activity on pause");
		Log.i("msg", "onPause()");
		// Init.Voice is true only after back(), so the music keeps playing while the previous
		// screen returns; in every other case it pauses until onWindowFocusChanged.
		if(!Init.Voice){
			  AudioPlayer.getSingleton().pause();
			}
		super.onPause();
	}

	@Override
	protected void onResume() {
		WLog.d("main activity on resume");
		Log.i("msg", "onResume()");
		 super.onResume();
	}

	/**
	 * 增加道具数量
	 */
	private void addItem(int item,int num){
		// Adds num to the item's counter in PlayerInfo without saving; the caller,
		// buyItemWithGold, saves afterwards. Any code other than the three items throws.
		switch (item) {
		case ITEM_SPEED_UP:
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+num);
			break;

		case ITEM_MISSILE:
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+num);
			break;
		case ITEM_MINE:
			PlayerInfo.setItemMine(PlayerInfo.getItemMine()+num);
			break;
		default:
			throw new RuntimeException("错误的道具类型: "+item);
		}
		
	}
	
	
	
	private void back(){
		
		// Init.Voice is set before finish() so that this screen's onPause leaves the music
		// running.
		Init.Voice = true;
        finish();
	}
	
	//充值
	private void buyGold(){
		// Registers this activity as MainActivity's payment listener before the payment starts, so
		// PaySuccess receives the result.
		MainActivity.paySuccess = this;
		// A return value of 1 counts as success: the Gold item's gold is credited and saved right
		// away, and a MSG_PAY message with PAY_IDX0 is then posted to MainActivity on the UI
		// thread.
		if (PaymentManager.getInstance().getPayment().pay(this, "Gold") == 1) {
			PayItem item = PaymentManager.getInstance().getPayItem("Gold");
			if (item != null) {
				PlayerInfo.setMoney(PlayerInfo.getMoney() + item.getGiveGold());
				Init.save(getApplicationContext());
			}
			getWindow().getDecorView().post(new Runnable() {
				
				@Override
				public void run() {
					MainActivity.m_nPayIdx = MainActivity.PAY_IDX0;
					System.out.println("--------------------掌支付----------------------------"+MainActivity.m_nPayIdx);
					
					Message msg = new Message();
					msg.what = MainActivity.MSG_PAY;
					MainActivity.sendMessage(msg);
				}
			});
		}
		
	}
	
	private void popBuyGold(){
		// Credits the Gold4Yuan item in the same way, but instead of messaging MainActivity it
		// redraws the balance and shows a toast on the UI thread.
		if (PaymentManager.getInstance().getPayment().pay(this, "Gold4Yuan") == 1) {
			PayItem item = PaymentManager.getInstance().getPayItem("Gold4Yuan");
			if (item != null) {
				PlayerInfo.setMoney(PlayerInfo.getMoney() + item.getGiveGold());
				Init.save(getApplicationContext());
			}
			getWindow().getDecorView().post(new Runnable() {
				
				@Override
				public void run() {
					updateMoney();
					Toast.makeText(Store.this, "计费成功", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Deducts mTotalMoney rather than a cost worked out from num, so it depends on init or
	 * realizeLeftOrRight having set the total in the same dialog.
	 */
	private void buyItemWithGold(int item,int num){
		addItem(item,num);
		PlayerInfo.setMoney(PlayerInfo.getMoney()-mTotalMoney);
		Init.save(getApplicationContext());
		updateMoney();
		MyDialogSuccessNotice.success_dialog(this);
	}
	
	/**
	 * Speed-up always costs 0 here even though its pay item is still loaded. Missile and Mine must
	 * exist as pay items, because getPriceGold is called on the result without a null check.
	 */
	private int getItemPrice(int item){
		
		int ret = 0;
		switch (item) {
		case ITEM_SPEED_UP:
			payItem = PaymentManager.getInstance().getPayItem("SpeedUp");
			ret = 0;
			break;
		case ITEM_MISSILE:
			payItem = PaymentManager.getInstance().getPayItem("Missile");
			ret = payItem.getPriceGold();
			break;
		case ITEM_MINE:
			payItem = PaymentManager.getInstance().getPayItem("Mine");
			ret = payItem.getPriceGold();
			break;
		default:
			throw new RuntimeException("错误的道具类型："+item);
		}
		
		return ret;
		
	}
	
	/**
	 * Returns the caption drawable that MyDialogStoreBuyProp.Builder shows for the item.
	 */
	private int getItemText(int item){
		int res = 0;
		switch (item) {
		case ITEM_SPEED_UP:
			res = R.drawable.item_text_1;
			break;
		case ITEM_MISSILE:
			res = R.drawable.item_text_2;
			break;
		case ITEM_MINE:
			res = R.drawable.item_text_3;
			break;
		default:
			throw new RuntimeException("错误的道具类型："+item);
		}
		return res;
	}
	
	/**
	 * Does nothing when no Gold pay item is defined; otherwise it credits its gold, saves and
	 * redraws the balance.
	 */
	private void giveGold(){
		PayItem item = PaymentManager.getInstance().getPayItem("Gold");
		if (item != null) {
			PlayerInfo.setMoney(PlayerInfo.getMoney() + item.getGiveGold());
			Init.save(getApplicationContext());
			updateMoney();
		}
	}
	
	/**
	 * Clears old digits before drawing, and sets mTotalMoney to the full price passed in, so
	 * confirming before pressing an arrow charges that amount.
	 */
	private void init(View layout,int price){
	
		LinearLayout ll = layout.findViewById(R.id.store_total);
		ll.removeAllViews();
		
		mTotalMoney = price;
		Util.showNum(ll, getApplicationContext(), price, 1);
	}

	/**
	 * These names match the ones getItemPrice passes to getPayItem and are sent to payWithGold.
	 */
	private String itemTypeToName(int item){
		String ret = "";
		switch (item) {
		case ITEM_SPEED_UP:
			ret = "SpeedUp";
			break;
		case ITEM_MISSILE:
			ret = "Missile";
			break;
		case ITEM_MINE:
			ret = "Mine";
			break;
		default:
			throw new RuntimeException("错误的道具类型："+item);
		}
		
		return ret;
	}
	
	//改变数量
	private void realizeLeftOrRight(View layout,int leftorright,int price){
		
		TextView tv = layout.findViewById(R.id.store_num_gone);
		//当前选择的数量
		int count = Integer.parseInt(tv.getText().toString());
		if (leftorright == 0) {
			count = count== 1?count:count-1;
		}else {
			count +=1;
		}
		if (count >=1) {
			
			tv.setText(count+"");
			ViewGroup vg = layout.findViewById(R.id.store_num);
			Util.showNum(vg, this, count, 1);
		}
		ViewGroup ll = layout.findViewById(R.id.store_total);
		// Integer division happens first: a price of 250 and a count of 3 give 25 * 3 = 75, and
		// any price below 10 gives a total of 0.
		final int total = (price/10)*count;
		mTotalMoney = total;
		Util.showNum(ll, getApplicationContext(),total, 1);
	}
	

	
	/**
	 * Starts the gold payment at once, with no confirmation dialog.
	 */
	private void showBuyGoldDialog(){
		buyGold();
	}
	
	private void showBuyItemDialog(int item){
		// Every item costs the same 60000 gold. The purchase is refused only when the balance is
		// below that amount, so a balance of 100000 leaves 40000 and adds one unit.
		int price = 60000;
		if (PlayerInfo.getMoney() < price) {
			Toast.makeText(this, "金币不足", Toast.LENGTH_SHORT).show();
		}else{
			switch (item) {
			case ITEM_SPEED_UP:
				PlayerInfo.setMoney(PlayerInfo.getMoney()-price);
				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+1);
				break;
			case ITEM_MISSILE:
				PlayerInfo.setMoney(PlayerInfo.getMoney()-price);
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+1);
				break;
			case ITEM_MINE:
				PlayerInfo.setMoney(PlayerInfo.getMoney()-price);
				PlayerInfo.setItemMine(PlayerInfo.getItemMine()+1);
				break;
			default:
				break;
			}
			Init.save(getApplicationContext());
			updateMoney();
			Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The price and layout are captured as finals so the arrow and confirm listeners all work on
	 * the same dialog state.
	 */
	private void showBuyPropDialog(final int item){
		final int price = getItemPrice(item);
		int text = getItemText(item);
		final MyDialogStoreBuyProp.Builder builder = new MyDialogStoreBuyProp.Builder(this,text);
		
		final ViewGroup layout = (ViewGroup) builder.getLayout();
		
		//初始化商店界面
		init(layout, price);
		
		//点击左箭头
		builder.setLeftButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				realizeLeftOrRight(layout, 0,price);
				
			}
		});
		//点击右箭头
		builder.setRightButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				realizeLeftOrRight(layout, 1,price);
				
			}
		});
		
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which){
				
				TextView tv = layout.findViewById(R.id.store_num_gone);
				int num = Integer.parseInt(tv.getText().toString());
				// The balance must be strictly greater than the total, so a balance of 75 against
				// a total of 75 is refused. If payWithGold fails, the code falls back to the paid
				// top-up in popBuyGold.
				if (PlayerInfo.getMoney()>mTotalMoney) {
					if (PaymentManager.getInstance().getPayment().payWithGold(null, itemTypeToName(item),num, price) == 1) {
						buyItemWithGold(item, num);
					}else {
						popBuyGold();
					}
				}else {
					Toast.makeText(Store.this, "金币不足", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		
		Dialog dialog = builder.create();
		// 显示对话框
		dialog.show();
	}
	
    /**
     * Confirm closes the dialog and then starts buyGold; cancel only closes it.
     */
    private void showGoldNotEnoughDialog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
		builder.setMessage("金币不足！是否使用人民币兑换金币！");
		 
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				buyGold();
				
			}
		});
		
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		 
		builder.create().show();
		
	}

    /**
     * Restores the previous highlight first. A value outside 0 to 2 only clears that highlight and
     * leaves currentItem pointing at the old row.
     */
    private void updateBg(int who){
    	if (currentItem!=null) {
    		currentItem.setBackgroundResource(R.drawable.store_item_bg);
		}
    	
    	
    	switch (who) {
		case 0:
		{
			View v = findViewById(R.id.store_1);
			v.setBackgroundResource(R.drawable.store_item_bg_down);
			currentItem = v;
		}
			break;
		case 1:
		{
			View v = findViewById(R.id.store_2);
			v.setBackgroundResource(R.drawable.store_item_bg_down);
			currentItem = v;
		}
			break;
		case 2:
		{
			View v = findViewById(R.id.store_3);
			v.setBackgroundResource(R.drawable.store_item_bg_down);
			currentItem = v;
		}
			break;

		default:
			break;
		}
    }
	/**
	 * Draws PlayerInfo's current balance into the money layout with Util.showNum.
	 */
	private void updateMoney(){
		LinearLayout layout_money = findViewById(R.id.money);
		Util.showNum(layout_money, getApplicationContext(), PlayerInfo.getMoney(), 1);
	}

	@Override
	public void PaySuccess(boolean bSuccess, int nPayIdx) {
		if (bSuccess) {
			switch (nPayIdx) {
			case MainActivity.PAY_IDX0:
				PlayerInfo.setMoney(PlayerInfo.getMoney() + 6000000);
				Init.save(getApplicationContext());
				updateMoney();
				break;
			default:
				break;
			}
		}
	
	}
}
