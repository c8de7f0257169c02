/*
 * Runs the car selection screen: a paged row of cars with tab images above it, stat bars, enhance
 * and buy controls, and links to the map selection, store and enhance screens. PlayerInfo.CAR_ID
 * and mCarIndex hold the car on show, and OnViewChange writes both and then refreshes every view
 * that depends on them. Buying goes through showBuyCarDialog, which either pays with gold at once
 * in buyCarWithGold or starts a paid flow in buyCarWithRmb. The paid flow's result comes back
 * through PaySuccess once this activity has set itself as MainActivity.paySuccess. Both paths end
 * in openCar, and Init.Voice tells onPause whether to keep the music playing.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PaySuccess;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogSuccessNotice;
import com.belletra.jsbc.view2d.dialog.SiKaiDialog3;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;

public class SelectCar extends BaseActivity implements OnViewChangeListener, View.OnClickListener, PaySuccess
{
    /**
     * Paged container with one inflated select_car_item per car, in Init.ALL_CAR order, so a page
     * index equals a car index.
     */
    private CustomGroupViewCar mScrollLayout;

    /**
     * Tab images taken from the llayout row, one per page. Each tag holds its page index, and the
     * disabled tab marks the current selection.
     */
    private ImageView[] mImageViews;

    private int mViewCount;

    /**
     * Index of the tab that is disabled as selected. setCurPoint and updateCarLabels compare
     * against it before they change anything.
     */
    private int mCurSel;

    private LayoutInflater mInflater;

    ImageView ivImageView;

    /**
     * Car index on show, kept equal to PlayerInfo.CAR_ID by recordIndex. clickLeft, clickRight,
     * next, setBar and streng read it.
     */
    private int mCarIndex;

    private Dialog mBuyCarDialog;

    /**
     * Car index remembered for the paid flow, so PaySuccess knows which car to unlock when the
     * result arrives.
     */
    private int buyCarIndex;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // exchangeCar returns its first argument, so CAR_ID stays as it is.
        PlayerInfo.CAR_ID = exchangeCar(PlayerInfo.CAR_ID, 1, 2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The cars and the layout come first, because showWindow may buy a car with gold at once.
        // It must run before screenMatching, because it may change CAR_ID and the scroll layout is
        // built to open on CAR_ID.
        Init.ReadCar(getApplicationContext());
        // Keeps the screen on while the player browses cars.
        setContentView(R.layout.select_car);
        showWindow();
        screenMatching();
        init();

        // Runs after init so the discount and hint views stay hidden even though OnViewChange has
        // already run.
        hideDiscountInfo();
    }

    /**
     * Shows the gift purchase dialog. Its button does not pay here: it sets PAY_IDX2 and posts
     * MSG_PAY to MainActivity, and the outcome returns through PaySuccess because paySuccess is
     * this activity.
     */
    private void showOpenCarGift(final int openCar)
    {
        MainActivity.paySuccess = this;
        SiKaiDialog3.Builder builder = new SiKaiDialog3.Builder(this, null);
        builder.setGiftGetButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The pay index is set before the message is sent, so the handler and PaySuccess
                // both see PAY_IDX2.
                MainActivity.m_nPayIdx = MainActivity.PAY_IDX2;
                Message msg = new Message();
                msg.what = MainActivity.MSG_PAY;
                MainActivity.sendMessage(msg);

            }
        });

        builder.create().show();
        System.out.println("进入游戏弹出退出礼包");

    }

    /**
     * Acts only when the intent's "from" extra is the current CAR_ID as text, for example "1"
     * while CAR_ID is 1. It then moves to another car and opens the buy flow: 0 goes to 2, 1 goes
     * to 3 and 2 goes to 1. Any other ID, or a missing extra, leaves CAR_ID alone.
     */
    private void showWindow()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && ("" + PlayerInfo.CAR_ID).equals(bundle.getString("from")))
        {
            switch (PlayerInfo.CAR_ID)
            {
                case 0:
                    PlayerInfo.CAR_ID = 2;
                    showBuyCarDialog(PlayerInfo.CAR_ID);
                    break;
                case 1:
                    PlayerInfo.CAR_ID = 3;
                    showBuyCarDialog(PlayerInfo.CAR_ID);
                    break;
                case 2:
                    PlayerInfo.CAR_ID = 1;
                    showBuyCarDialog(PlayerInfo.CAR_ID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the paged car view from CAR_ID, places it full width in select_car_viewGroup, shows
     * the enhance area and picks the small money background.
     */
    private void screenMatching()
    {
        mScrollLayout = new CustomGroupViewCar(getApplicationContext(), null, Gravity.BOTTOM, PlayerInfo.CAR_ID);
        LinearLayout layout = findViewById(R.id.select_car_viewGroup);
        LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(mScrollLayout, lParams);

        RelativeLayout streng_rl = findViewById(R.id.streng_rl);
        streng_rl.setVisibility(RelativeLayout.VISIBLE);
        ImageView money_bg = findViewById(R.id.money_bg);
        ImageView money_bg_big = findViewById(R.id.money_bg_big);
        money_bg.setVisibility(View.VISIBLE);
        money_bg_big.setVisibility(View.GONE);
    }

    private void init()
    {
        // Order matters. initTop counts the pages added by addData2ScrollView, and OnViewChange
        // needs the tab array that initTop fills.
        updateMoney();
        addData2ScrollView();
        initTop();
        OnViewChange(PlayerInfo.CAR_ID);
    }

    /**
     * Needs llayout to have at least as many children as there are pages, and CAR_ID to be a valid
     * page. Otherwise the array access throws.
     */
    private void initTop()
    {
        LinearLayout linearLayout = findViewById(R.id.llayout);
        // The tab count comes from the pages that addData2ScrollView added, which is why initTop
        // must run after it.
        mViewCount = mScrollLayout.getChildCount();
        mImageViews = new ImageView[mViewCount];
        for (int i = 0; i < mViewCount; i++)
        {
            mImageViews[i] = (ImageView) linearLayout.getChildAt(i);
            mImageViews[i].setEnabled(true);
            mImageViews[i].setOnClickListener(this);
            mImageViews[i].setTag(i);
        }
        mCurSel = PlayerInfo.CAR_ID;
        // Only the starting tab is disabled. setCurPoint later moves that mark as the selection
        // changes.
        mImageViews[mCurSel].setEnabled(false);
        mScrollLayout.SetOnViewChangeListener(this);

    }

    /**
     * Draws the three stat bars for the car on show. setBar rebuilds the shared background rows on
     * each call, so the third call leaves the final state.
     */
    private void updateAttribute()
    {
        ViewGroup speedBar = findViewById(R.id.select_car_bar1);
        ViewGroup accelerationBar = findViewById(R.id.select_car_bar2);
        ViewGroup controlBar = findViewById(R.id.select_car_bar3);
        setBar(speedBar, Init.ALL_CAR.get(PlayerInfo.CAR_ID).getMax_speed());
        setBar(accelerationBar, Init.ALL_CAR.get(PlayerInfo.CAR_ID).getAcceleration());
        setBar(controlBar, Init.ALL_CAR.get(PlayerInfo.CAR_ID).getControl());
    }
    /**
     * 车辆索引映射，目前原样返回
     * 
     * @param inputCar
     * @return
     */
    private int exchangeCar(final int inputCar,int originalCar, int afterCar){
        return inputCar;
    }

    /**
     * Adds one page per car. Each page shows the car image, plus a lock overlay when Util.hasCar
     * reports the car as not owned.
     */
    private void addData2ScrollView()
    {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < Init.ALL_CAR.size(); i++)
        {
            final  View item = mInflater.inflate(R.layout.select_car_item, null);
            item.findViewById(R.id.select_car_car_img).setBackgroundResource(Init.ALL_CAR.get(exchangeCar(i,1,2)).getImg());
            // carId and carIndex are final locals, so each click listener keeps its own car rather
            // than the last value of the loop.
            final int carId = Init.ALL_CAR.get(exchangeCar(i,1,2)).getId();
            if (Util.hasCar(carId))
            {
                item.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
            } else
            {
                item.findViewById(R.id.select_car_car_lock).setVisibility(View.VISIBLE);
            }
            
            final int carIndex = exchangeCar(i,1,2);
            item.findViewById(R.id.select_car_car_img).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Tapping the image of an owned car does nothing; tapping a locked one opens
                    // the buy flow for that car.
                    if (!Util.hasCar(carId))
                    {
                        showBuyCarDialog(carIndex);
                    }
                }
            });
            mScrollLayout.addView(item);
        }
    }

    /**
     * Hides the lock on page i when car i's id appears anywhere in PlayerInfo.car. It checks every
     * pair of car and owned entry, and it only hides locks, never shows them.
     */
    private void updateAllCarLockImgState()
    {
        for (int i = 0; i < Init.ALL_CAR.size(); i++)
        {
            for (int j = 0; j < PlayerInfo.car.size(); j++)
            {
                int id = PlayerInfo.car.get(j);
                if (Init.ALL_CAR.get(i).getId() == id)
                {
                    mScrollLayout.getChildAt(exchangeCar(i,1,2)).findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the money view and draws the balance as digit images into money2 through Util.showNum.
     */
    private void updateMoney()
    {
        ViewGroup layout_money = findViewById(R.id.money);
        ViewGroup layout_money2 = findViewById(R.id.money2);
        layout_money.setVisibility(View.GONE);
        layout_money2.setVisibility(View.VISIBLE);
        Util.showNum(layout_money2, getApplicationContext(), PlayerInfo.getMoney(), 1);
    }

    /**
     * Records ownership by adding carIndex to PlayerInfo.car and saves at once. The view changes
     * are posted to the decor view, so they run on the UI thread's queue, also when this is
     * reached from a payment callback.
     */
    private void openCar(final int carIndex)
    {
        PlayerInfo.car.add(carIndex);
        Init.save(this);
        getWindow().getDecorView().post(new Runnable()
        {
            @Override
            public void run()
            {
                mScrollLayout.getChildAt(exchangeCar(carIndex,1,2)).findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
                updateAllCarLockImgState();
                // OnViewChange refreshes the enhance, name and next button views for the current
                // car, now that it may be owned.
                OnViewChange(exchangeCar(PlayerInfo.CAR_ID,1,2));
            }
        });

        // Sends the player level, which may have changed, to the report account.
        Report.account.setLv(ReportHelper.getPlayerLv());
    }

    /**
     * Registers for the payment result, shows the gift dialog and remembers carIdx, which
     * PaySuccess later reads as buyCarIndex.
     */
    final void buyCarWithRmb(int carIdx)
    {
        MainActivity.paySuccess = this;
        showOpenCarGift(carIdx);
        buyCarIndex = carIdx;

    }

    /**
     * Maps car indexes 1 to 3 to the names passed to the payment service. Index 0 and anything
     * above 3 throw a RuntimeException.
     */
    private String getCarName(int carIndex)
    {
        String carName = "";
        switch (carIndex)
        {
            case 1:
                carName = "Car_2";
                break;
            case 2:
                carName = "Car_3";
                break;
            case 3:
                carName = getCar4Name(carIndex);
                break;
            default:
                throw new RuntimeException("错误的车辆索引：" + carIndex);
        }
        return carName;
    }

    private String getCar4Name(int carIndex){
        return "Car_4";
    }
    /**
     * Charges the gold price, which is the car's price times 10000; a price of 5 costs 50000. Only
     * when payWithGold returns 1 does it unlock the car, deduct gold, redraw the balance, save and
     * show the success dialog.
     */
    final void buyCarWithGold(int carIndex)
    {

        int price = Init.ALL_CAR.get(carIndex).getPrice() * 10000;

        String name = getCarName(carIndex);
        if (PaymentManager.getInstance().getPayment().payWithGold(null, name, 1, price) == 1)
        {
            openCar(carIndex);

            // deductMoney prices the car from PlayerInfo.CAR_ID, not from carIndex.
            deductMoney();
            updateMoney();
            Init.save(this);
            MyDialogSuccessNotice.success_dialog(this);
        }
    }

    /**
     * Reports whether the owned list holds the value 1, stopping at the first match. False on an
     * empty list.
     */
    public static  boolean checkHasCar2()
    {
        boolean hasCar2 = false;
        for (int i = 0; i < PlayerInfo.car.size(); i++)
        {
            if (PlayerInfo.car.get(i) == 1)
            {

                hasCar2 = true;
                break;

            }

        }
        return hasCar2;
    }

    private void hideDiscountInfo()
    {
        findViewById(R.id.select_car_zhekou).setVisibility(View.GONE);
        findViewById(R.id.select_car_ts).setVisibility(View.GONE);
    }

    /**
     * Rebuilds one stat bar. Each background row gets ten empty cells, then layout gets value
     * filled cells, or value + 2 when mCarIndex is enhanced. A negative right margin of 4 dip
     * makes neighbouring cells overlap.
     */
    private void setBar(ViewGroup layout, int value)
    {
        layout.removeAllViews();
        int streng = 0;
        boolean isStreng = false;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With density 1.5, -4 dip becomes -6 px through convertdipTopx.
        lp.rightMargin = convertdipTopx(getApplicationContext(), -4);
        ImageView iv1,iv2,iv3;
        LinearLayout ll1 = findViewById(R.id.select_car_bar_bg1);
        LinearLayout ll2 = findViewById(R.id.select_car_bar_bg2);
        LinearLayout ll3 = findViewById(R.id.select_car_bar_bg3);
        ll1.removeAllViews();
        ll2.removeAllViews();
        ll3.removeAllViews();
        if (Util.checkStreng(mCarIndex))
        {
            streng = 2;
            isStreng = true;
        }
        int loop = 10;
        for (int i = 0; i < loop; i++)
        {
            iv1 = new ImageView(getApplicationContext());
            iv1.setBackgroundResource(R.drawable.custom_progress_bottom);
            iv2 = new ImageView(getApplicationContext());
            iv2.setBackgroundResource(R.drawable.custom_progress_bottom);
            iv3 = new ImageView(getApplicationContext());
            iv3.setBackgroundResource(R.drawable.custom_progress_bottom);

            // The last empty cell is added without lp, so it keeps no negative margin.
            if (i == loop - 1)
            {
                ll1.addView(iv1);
                ll2.addView(iv2);
                ll3.addView(iv3);

            } else
            {
                ll1.addView(iv1, lp);
                ll2.addView(iv2, lp);
                ll3.addView(iv3, lp);

            }
        }

        // Example: value 6 on an enhanced car draws 8 cells. Cells 6 and 7 use the top2 image, and
        // cell 7 has no margin.
        for (int i = 0; i < value + streng; i++)
        {

            ImageView iv = new ImageView(getApplicationContext());
            iv.setBackgroundResource(R.drawable.custom_progress_top1);

            if (isStreng)
            {
                if (i == value + 1)
                {
                    iv = new ImageView(getApplicationContext());
                    iv.setBackgroundResource(R.drawable.custom_progress_top2);
                    layout.addView(iv);
                } else if (i == value)
                {
                    iv = new ImageView(getApplicationContext());
                    iv.setBackgroundResource(R.drawable.custom_progress_top2);

                    layout.addView(iv, lp);
                } else
                {
                    layout.addView(iv, lp);
                }
            } else
            {

                // Without enhancement only the final filled cell, at value - 1, skips the margin.
                // A value of 0 adds no cells.
                if (i == value + streng - 1)
                {
                    layout.addView(iv);
                } else
                {
                    layout.addView(iv, lp);
                }
            }

        }
    }

    /**
     * Rounds half away from zero: 3 dip at density 1.5 gives 4.5 + 0.5, so 5. -3 gives -4.5 - 0.5,
     * which truncates to -5.
     */
    public static int convertdipTopx(Context context, int dipvalue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipvalue * scale + (dipvalue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Ignores an index out of range or one that is already selected. Otherwise it enables the old
     * tab and disables the new one.
     */
    private void setCurPoint(int index)
    {

        if (index < 0 || index > mViewCount - 1 || mCurSel == index)
        {
            return;
        }
        mImageViews[mCurSel].setEnabled(true);
        mImageViews[index].setEnabled(false);
        mCurSel = index;
    }

    /**
     * 滑动screen,change 触发的事件
     * 
     * @param index 请求跳转到的Screen序号
     */

    public void OnViewChange(int index)
    {
        // recordIndex runs first because every later step reads CAR_ID or mCarIndex, which it sets
        // to index.
        SoundPlayer.getSingleton().playSound(R.raw.scroller_2d);
        recordIndex(index);
        updateEnchanceState();
        updateScrollGuide();
        setCurPoint(index);
        updateAttribute();
        updateCarName();
        updateNextButton();

    }

    /**
     * Shows the select_car_ts hint only while car 1 is on show.
     */
    private void updateAttributeTS()
    {
        View view = findViewById(R.id.select_car_ts);
        if (PlayerInfo.CAR_ID == 1)
        {
            view.setVisibility(View.VISIBLE);
        } else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The next button shows a proceed image for an owned car and a buy image otherwise. The same
     * button's handler, next, chooses between those actions.
     */
    private void updateNextButton()
    {
        View next = findViewById(R.id.next);
        if (Util.hasCar(PlayerInfo.CAR_ID))
        {
            next.setBackgroundResource(R.drawable.selecter_page_next);
        } else
        {
            next.setBackgroundResource(R.drawable.selecter_buy);
        }
    }

    /**
     * Any CAR_ID above 3 throws, so adding cars needs a new case here.
     */
    private void updateCarName()
    {
        switch (PlayerInfo.CAR_ID)
        {
            case 0:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car1_name);
                break;
            case 1:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car2_name);
                break;
            case 2:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car3_name);
                break;
            case 3:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car4_name);
                break;
            default:
                throw new RuntimeException("车的索引错误！");
        }
    }

    private void recordIndex(int index)
    {
        mCarIndex = exchangeCar(index,1,2);
        PlayerInfo.CAR_ID = mCarIndex;
    }

    /**
     * Three states. An unowned car hides the enhance controls and opens the gift purchase dialog
     * straight away, remembering the car for PaySuccess. An owned, enhanced car shows the enhanced
     * image, blocks clicks and stops the light. An owned car without enhancement shows a clickable
     * button with a pulsing light.
     */
    private void updateEnchanceState()
    {
        ImageView streng_button = findViewById(R.id.select_car_streng);
        ImageView streng_light = findViewById(R.id.select_streng_light);
        if (!Util.hasCar(PlayerInfo.CAR_ID))
        {
            streng_button.setVisibility(View.GONE);
            streng_light.setVisibility(View.GONE);
            showOpenCarGift(PlayerInfo.CAR_ID);
            MainActivity.paySuccess = this;
            buyCarIndex = PlayerInfo.CAR_ID;
            System.out.println("这辆车是" + PlayerInfo.CAR_ID);

        } else if (Util.checkStreng(PlayerInfo.CAR_ID))
        {
            streng_button.setBackgroundResource(R.drawable.select_car_strenged);
            streng_button.setClickable(false);
            streng_button.setVisibility(View.VISIBLE);
            streng_light.clearAnimation();
            streng_light.setVisibility(View.GONE);
        } else
        {
            streng_button.setClickable(true);
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000);
            // It repeats forever, until clearAnimation runs in the enhanced branch.
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.RESTART);
            streng_button.setBackgroundResource(R.drawable.selecter_car_streng);
            streng_button.setEnabled(true);
            streng_button.setVisibility(View.VISIBLE);
            streng_light.setVisibility(View.VISIBLE);
            streng_light.startAnimation(anim);
        }
    }

    /**
     * For an unowned car it shows the discount badge with the image for mCarIndex 1 to 3, hides it
     * for other indexes, and starts the light animation either way.
     */
    private void updateZheKouState()
    {
        View zhekouView = findViewById(R.id.select_car_zhekou);
        if (Util.hasCar(PlayerInfo.CAR_ID))
        {
            zhekouView.setVisibility(View.GONE);
        } else
        {
            zhekouView.setVisibility(View.VISIBLE);
            switch (mCarIndex)
            {
                case 1:
                    findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou1);
                    break;
                case 2:
                    findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou2);
                    break;
                case 3:
                    findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou3);
                    break;
                default:
                    zhekouView.setVisibility(View.GONE);
                    break;
            }
            zheKouAnim();
        }
    }

    /**
     * Pulses the discount light from 30% to full alpha over one second, forever.
     */
    private void zheKouAnim()
    {
        View light = findViewById(R.id.select_car_zhekou_light);
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        light.startAnimation(anim);
    }

    /**
     * Hides the left arrow on the first car and the right arrow on the last car. With a single car
     * the first branch wins, so the right arrow stays visible.
     */
    private void updateScrollGuide()
    {
        if (mCarIndex == 0)
        {
            View leftView = findViewById(R.id.select_car_left);
            leftView.setVisibility(View.INVISIBLE);
            View rightView = findViewById(R.id.select_car_right);
            rightView.setVisibility(View.VISIBLE);
        }else if (mCarIndex == (Init.ALL_CAR.size()-1)) {
            View leftView = findViewById(R.id.select_car_left);
            leftView.setVisibility(View.VISIBLE);
            View rightView = findViewById(R.id.select_car_right);
            rightView.setVisibility(View.INVISIBLE);
        }else{
            View leftView = findViewById(R.id.select_car_left);
            leftView.setVisibility(View.VISIBLE);
            View rightView = findViewById(R.id.select_car_right);
            rightView.setVisibility(View.VISIBLE);
        }
    }

    private void updatePrice(int num)
    {
    }

    @Override
    public void onClick(View v)
    {
        // The tag holds the page index set in initTop or updateCarLabels. This listener is only
        // attached to tab images, so the cast holds.
        int pos = (Integer) (v.getTag());
        setCurPoint(pos);
        mScrollLayout.snapToScreen(pos);
    }

    /**
     * Two-button dialog: confirming dismisses it and opens the store, cancelling only dismisses
     * it.
     */
    final void showGoldNotEnoughDialog(String str)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                goToStore();

            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
       
    }

    private void goToStore()
    {
        // Voice is set before leaving so onPause keeps the music playing during the move to the
        // store.
        Init.Voice = true;
        Intent intent = new Intent(getApplicationContext(), com.belletra.jsbc.view2d.store.Store.class);
        startActivity(intent);
    }

    /**
     * Subtracts the price of PlayerInfo.CAR_ID times 10000 from the balance; a price of 3 takes
     * 30000.
     */
    private void deductMoney()
    {
        int money = Init.ALL_CAR.get(PlayerInfo.CAR_ID).getPrice() * 10000;
        PlayerInfo.setMoney(PlayerInfo.getMoney() - money);
    }

    @Override
    public void back(View view)
    {
        back();
    }

    /**
     * Returns to MainActivity with the music kept on and closes this screen.
     */
    private void back()
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        Init.Voice = true;
        finish();
    }

    public void clickLeft(View view)
    {
        // Steps one car left, moves the tab mark and scrolls the pager. The exchangeCar calls
        // return their input, so this is a plain decrement.
        if (mCarIndex > 0)
        {
            mCarIndex = exchangeCar(mCarIndex,1,2);
            mCarIndex--;
            mCarIndex = exchangeCar(mCarIndex,1,2);
            updateCarLabels(mCarIndex);
            mScrollLayout.snapToScreen(mCarIndex);
        }
    }

    public void clickRight(View view)
    {
        // Mirror of clickLeft: steps right while the index is below the last car.
        if (mCarIndex < Init.ALL_CAR.size() - 1)
        {
            mCarIndex = exchangeCar(mCarIndex,1,2);
            mCarIndex++;
            mCarIndex = exchangeCar(mCarIndex,1,2);
            updateCarLabels(mCarIndex);
            mScrollLayout.snapToScreen(mCarIndex);
        }
    }

    @Override
    public void next(View view)
    {
        // The button is disabled while the choice is handled and is enabled again on every path.
        view.setEnabled(false);
        boolean isIntent = false;
        if (Util.checkStreng(mCarIndex))
        {
            // Marks the car as enhanced in CarData before the map screen opens.
            CarData.setEnchanced(mCarIndex);
        }
        for (int i = 0; i < PlayerInfo.car.size(); i++)
        {
            // An owned car moves on to map selection with the music kept on. If none of the
            // entries match, isIntent stays false and the buy flow opens for the car on show.
            if (PlayerInfo.car.get(i) == mCarIndex)
            {
                isIntent = true;
                Intent intent = new Intent(getApplicationContext(), SelectMap.class);
                startActivity(intent);
                Init.Voice = true;
                finish();
            }
        }

        if (!isIntent)
        {
            showBuyCarDialog(PlayerInfo.CAR_ID);//判断金钱够不够
            view.setEnabled(true);

        }

        view.setEnabled(true);
    }

    /**
     * Enough gold buys the car at once. Otherwise, when AppConfig.ENABLE_BIG_FEE_USE_GOLD is on,
     * indexes 1 to 3 get the gold-shortage dialog that leads to the store and any other index goes
     * to the paid flow. When the flag is off, the paid flow is used.
     */
    private void showBuyCarDialog(int carIndex)
    {
        if(!Util.hasEnoughGoldToBuy(carIndex))
        {
            if (AppConfig.ENABLE_BIG_FEE_USE_GOLD)
            {
                if (exchangeCar(carIndex,1,2) == 1 || exchangeCar(carIndex,1,2) == 2 || carIndex == 3)
                {
                    showGoldNotEnoughDialog("金币不足, 是否到商城购买?");
                    System.out.println("---------------------------------------1");
                } else
                {
                    buyCarWithRmb(carIndex);
                    System.out.println("---------------------------------------0");
                }

            } else
            {
                System.out.println("---------------------------------------2");
                buyCarWithRmb(carIndex);
            }
        } else
        {
            System.out.println("--------------------------------------3");
            buyCarWithGold(carIndex);
        }
    }

    /**
     * Opens the enhance screen for mCarIndex and closes this one. Voice is not set here, so
     * onPause pauses the music.
     */
    public void streng(View view)
    {
        Intent intent = new Intent(getApplicationContext(), CarStreng.class);
        intent.putExtra("index", mCarIndex);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        back();
    }

    /**
     * The music is paused only when no in-app move has set Voice. Voice is then reset so the next
     * pause is judged afresh.
     */
    @Override
    protected void onPause()
    {
        if (!Init.Voice)
        {
            AudioPlayer.getSingleton().pause();
        }

        Init.Voice = false;
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the pages and dropping the references lets the views and tab images be
        // collected after the activity is gone.
        if (mScrollLayout != null)
        {
            mScrollLayout.removeAllViews(); // 手动删除ScrollViewGroup里的所有View，帮助GC释放内存
            mScrollLayout = null;
        }
        mImageViews = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        // On regaining focus the music restarts if stopped, and Voice is cleared.
        if (hasFocus)
        {

            if (!AudioPlayer.getSingleton().isPlaying())
            {
                AudioPlayer.getSingleton().start();
            }
            Init.Voice = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void zheKou(View view)
    {
        showBuyCarDialog(PlayerInfo.CAR_ID);
    }

    /**
     * Moves the tab selection to index. If a tab already carries that index, only the enabled
     * states change. Otherwise the tabs are relabelled as a window of consecutive cars: with three
     * tabs and four cars, going right to 3 gives startIdx max(0, min(1, 1)) = 1, so the tabs show
     * cars 1 to 3 and the last one is disabled.
     */
    private void updateCarLabels(int index)
    {
        int numCars = Init.ALL_CAR.size();
        if (index < 0 || index > numCars - 1 || mCurSel == index)
        {
            return;
        }
        
        boolean alreadyInList = false;
        for (int i = 0; i < mImageViews.length; i++) {
            int tag = (Integer)mImageViews[i].getTag();
            if (tag == index) {
               mImageViews[i].setEnabled(false);
               alreadyInList = true;
            } else {
                mImageViews[i].setEnabled(true);
            }
        }
        
        if (!alreadyInList) {
            int startIdx;
            if (index > (Integer)mImageViews[0].getTag()) {
                //slide right
                startIdx = Math.max(0, Math.min(numCars - mImageViews.length, index - mImageViews.length + 1));
            } else {
                //slide left
                startIdx = index;
            }
            
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[i].setBackgroundResource(carIdToLabelResource(startIdx + i));
                mImageViews[i].setTag(startIdx + i);
                
              if (index == (startIdx + i)) {
                  mImageViews[i].setEnabled(false);
              } else {
                  mImageViews[i].setEnabled(true);
              }
            }
        }
        mCurSel = index;
    }
    
    /**
     * Label drawables for car indexes 0 to 3. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private int carIdToLabelResource(int carId) {
        int[] ids = new int[]{
                R.drawable.car1,
                R.drawable.car2,
                R.drawable.car3,
                R.drawable.car4                
        };
        
        return ids[carId];
    }


    @Override
    public void store(View view)
    {
        Intent intent = new Intent(getApplicationContext(), com.belletra.jsbc.view2d.store.Store.class);

        startActivity(intent);
    }

    /**
     * Only a successful result for PAY_IDX2 is handled. For buyCarIndex 1 to 3, pay is called with
     * that car's name and a return of 1 unlocks the car and adds 16000 to the balance.
     */
    @Override
    public void PaySuccess(boolean bSuccess, int nPayIdx)
    {
        System.out.println("________________________________jin");
         if (bSuccess)
         {
             switch(nPayIdx)
             {
             case MainActivity.PAY_IDX2:
                if (buyCarIndex == 1)
                {
                    String carName = "Car_2";
                    if (PaymentManager.getInstance().getPayment().pay(null, carName) == 1)
                    {
                        openCar(buyCarIndex);
                        PlayerInfo.setMoney(PlayerInfo.getMoney() + 16000);
                    }
                } else if (buyCarIndex == 2)
                {
                    String carName = "Car_3";
                    if (PaymentManager.getInstance().getPayment().pay(null, carName) == 1)
                    {
                        openCar(buyCarIndex);
                        PlayerInfo.setMoney(PlayerInfo.getMoney() + 16000);
                    }

                } else if (buyCarIndex == 3)
                {
                    String carName = getCar4Name(buyCarIndex);
                    if (PaymentManager.getInstance().getPayment().pay(null, carName) == 1)
                    {
                        openCar(buyCarIndex);
                        PlayerInfo.setMoney(PlayerInfo.getMoney() + 16000);
                    }

                }
                break;
             }
             // Saving and redrawing the balance happen for every successful result, even when no
             // car was unlocked.
             Init.save(this);
             updateMoney();
         }
    }
}
