/*
 * Loads car and map definitions from the game_data XML resource into static lists. It also saves
 * and restores the player's progress in PlayerInfo as a Properties file in app-private storage.
 * load must run before other code reads PlayerInfo; when no save file exists, it creates a new
 * player and writes it at once. save and load use the same keys, storing collections as
 * comma-joined strings and maps as id=value pairs.
 */
package com.belletra.jsbc.view2d.init2d;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;

import com.linkyun.car9.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

/**
 * 读写玩家存档(私有文件playerData)，读取车辆和地图数据
 */
public class Init {
	private static final String PLAYER_DATA = "playerData";
	private static final int NEW_PLAYER_MONEY = 50000;

	/** 为true时界面切换不暂停背景音乐 */
	public static boolean Voice;
	/**
	 * Cars in the order their elements appear in the data file; Util.hasEnoughGoldToBuy indexes
	 * this list by position.
	 */
	public static ArrayList<CarInfo> ALL_CAR = new ArrayList<CarInfo>();
	/** 按画廊顺序排列的地图 */
	public static ArrayList<MapInfo> ALL_MAP = new ArrayList<MapInfo>();

	public static void ReadCar(Context context) {
		// Cleared first, so reading again replaces the list instead of appending to it.
		ALL_CAR.clear();
		readData(context, "car", new DataReader() {
			@Override
			public void read(AttributeSet attrs) {
				ALL_CAR.add(new CarInfo(attrs));
			}
		});
	}

	public static void ReadMap(Context context) {
		ALL_MAP.clear();
		readData(context, "map", new DataReader() {
			@Override
			public void read(AttributeSet attrs) {
				ALL_MAP.add(new MapInfo(attrs));
			}
		});
	}

	/** 读取游戏数据中的一个元素 */
	public interface DataReader {
		void read(AttributeSet attrs);
	}

	/** 把游戏数据中每个名为tag的元素按文件顺序交给reader */
	public static void readData(Context context, String tag, DataReader reader) {
		// The parser itself is handed to reader as the AttributeSet, so reader must read its
		// attributes during the call, before next() moves on.
		XmlResourceParser parser = context.getResources().getXml(R.xml.game_data);
		try {
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					reader.read(parser);
				}
			}
		} catch (Exception e) {
			// Any parse or attribute error, including a number parse inside MapInfo, is rethrown
			// unchecked, so a bad data file fails at load time.
			throw new RuntimeException("游戏数据错误", e);
		} finally {
			parser.close();
		}
	}

	public static void save(Context context) {
		Properties p = new Properties();
		p.setProperty("voice", "" + PlayerInfo.isVoiceEnable);
		p.setProperty("newPlayerGift", "" + PlayerInfo.mNewPlayerGift);
		p.setProperty("newbieGuideGift", "" + PlayerInfo.mNewbieGuideGift);
		p.setProperty("guide", "" + PlayerInfo.Guide);
		p.setProperty("goldGuide", "" + PlayerInfo.mGoldGuide);
		p.setProperty("lastLogin", "" + PlayerInfo.mLastLoginDate);
		p.setProperty("map", "" + PlayerInfo.MAP_ID);
		p.setProperty("carId", "" + PlayerInfo.CAR_ID);
		p.setProperty("gallery", "" + PlayerInfo.GALLERY_ID);
		p.setProperty("gold50", "" + PlayerInfo.mLastGetGoldNumRace50);
		p.setProperty("gold51", "" + PlayerInfo.mLastGetGoldNumRace51);
		p.setProperty("gold52", "" + PlayerInfo.mLastGetGoldNumRace52);
		p.setProperty("speedUp", "" + PlayerInfo.getItemSpeedUp());
		p.setProperty("missile", "" + PlayerInfo.getItemMissile());
		p.setProperty("mine", "" + PlayerInfo.getItemMine());
		p.setProperty("money", "" + PlayerInfo.getMoney());
		p.setProperty("cars", join(PlayerInfo.car));
		p.setProperty("streng", join(PlayerInfo.streng));
		p.setProperty("maps", join(PlayerInfo.map));
		// Map entries join through Map.Entry's key=value text, so an entry for map 3 with 65400 is
		// written as 3=65400; load splits each entry on '='.
		p.setProperty("bestTime", join(PlayerInfo.mBestTime.entrySet()));
		p.setProperty("bestRanking", join(PlayerInfo.mBestRanking.entrySet()));
		p.setProperty("goldRaceTime", join(PlayerInfo.mGoldRaceTime.entrySet()));
		// MODE_PRIVATE replaces the whole file, so every key has to be written on each save.
		try (FileOutputStream out = context.openFileOutput(PLAYER_DATA, Context.MODE_PRIVATE)) {
			p.store(out, null);
		} catch (IOException e) {
			throw new RuntimeException("保存存档失败", e);
		}
	}

	/** 读取存档，没有存档时建立并保存新玩家 */
	public static void load(Context context) {
		Properties p = new Properties();
		try (FileInputStream in = context.openFileInput(PLAYER_DATA)) {
			p.load(in);
		} catch (FileNotFoundException e) {
			newPlayer();
			save(context);
			return;
		} catch (IOException e) {
			throw new RuntimeException("读取存档失败", e);
		}
		// Every key written by save must be present: a missing boolean key reads as false, while a
		// missing number key makes parseInt or parseLong throw.
		PlayerInfo.isVoiceEnable = Boolean.parseBoolean(p.getProperty("voice"));
		PlayerInfo.mNewPlayerGift = Boolean.parseBoolean(p.getProperty("newPlayerGift"));
		PlayerInfo.mNewbieGuideGift = Boolean.parseBoolean(p.getProperty("newbieGuideGift"));
		PlayerInfo.Guide = Boolean.parseBoolean(p.getProperty("guide"));
		PlayerInfo.mGoldGuide = Boolean.parseBoolean(p.getProperty("goldGuide"));
		PlayerInfo.mLastLoginDate = Long.parseLong(p.getProperty("lastLogin"));
		PlayerInfo.MAP_ID = Integer.parseInt(p.getProperty("map"));
		PlayerInfo.CAR_ID = Integer.parseInt(p.getProperty("carId"));
		PlayerInfo.GALLERY_ID = Integer.parseInt(p.getProperty("gallery"));
		PlayerInfo.mLastGetGoldNumRace50 = Long.parseLong(p.getProperty("gold50"));
		PlayerInfo.mLastGetGoldNumRace51 = Long.parseLong(p.getProperty("gold51"));
		PlayerInfo.mLastGetGoldNumRace52 = Long.parseLong(p.getProperty("gold52"));
		PlayerInfo.setItemSpeedUp(Integer.parseInt(p.getProperty("speedUp")));
		PlayerInfo.setItemMissile(Integer.parseInt(p.getProperty("missile")));
		PlayerInfo.setItemMine(Integer.parseInt(p.getProperty("mine")));
		PlayerInfo.setMoney(Integer.parseInt(p.getProperty("money")));
		// Collections are cleared before refilling, so a second load does not merge with data
		// already held.
		clear();
		for (String id : split(p.getProperty("cars"))) {
			PlayerInfo.car.add(Integer.valueOf(id));
		}
		for (String id : split(p.getProperty("streng"))) {
			PlayerInfo.streng.add(Integer.valueOf(id));
		}
		for (String id : split(p.getProperty("maps"))) {
			PlayerInfo.map.add(Integer.valueOf(id));
		}
		for (String entry : split(p.getProperty("bestTime"))) {
			// Each entry is id=value as written by join; for example, 3=65400 maps id 3 to 65400.
			String[] kv = entry.split("=");
			PlayerInfo.mBestTime.put(Integer.valueOf(kv[0]), Long.valueOf(kv[1]));
		}
		for (String entry : split(p.getProperty("bestRanking"))) {
			String[] kv = entry.split("=");
			PlayerInfo.mBestRanking.put(Integer.valueOf(kv[0]), Integer.valueOf(kv[1]));
		}
		for (String entry : split(p.getProperty("goldRaceTime"))) {
			String[] kv = entry.split("=");
			PlayerInfo.mGoldRaceTime.put(Integer.valueOf(kv[0]), Long.valueOf(kv[1]));
		}
	}

	private static void newPlayer() {
		PlayerInfo.isVoiceEnable = true;
		PlayerInfo.mNewPlayerGift = true;
		PlayerInfo.mNewbieGuideGift = true;
		PlayerInfo.Guide = true;
		PlayerInfo.mGoldGuide = true;
		PlayerInfo.mLastLoginDate = 0;
		PlayerInfo.MAP_ID = 0;
		PlayerInfo.CAR_ID = 0;
		PlayerInfo.GALLERY_ID = 0;
		PlayerInfo.mLastGetGoldNumRace50 = 0;
		PlayerInfo.mLastGetGoldNumRace51 = 0;
		PlayerInfo.mLastGetGoldNumRace52 = 0;
		PlayerInfo.setItemSpeedUp(0);
		PlayerInfo.setItemMissile(0);
		PlayerInfo.setItemMine(0);
		// A new player starts with 50000 money, no items and only car 0.
		PlayerInfo.setMoney(NEW_PLAYER_MONEY);
		// clear runs before car 0 is added, so the starting car is the only owned car.
		clear();
		PlayerInfo.car.add(0);
	}

	private static void clear() {
		PlayerInfo.car.clear();
		PlayerInfo.streng.clear();
		PlayerInfo.map.clear();
		PlayerInfo.mBestTime.clear();
		PlayerInfo.mBestRanking.clear();
		PlayerInfo.mGoldRaceTime.clear();
	}

	private static String join(Collection<?> items) {
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			// The comma goes before every item except the first, so an empty collection yields an
			// empty string.
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(item);
		}
		return sb.toString();
	}

	private static String[] split(String s) {
		// An empty string maps to no items, because String.split on an empty string returns one
		// empty element that Integer.valueOf would reject.
		return s.isEmpty() ? new String[0] : s.split(",");
	}
}
