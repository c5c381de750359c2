package me.googleads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PurchaseManager {

    public static String wenshenStickerKey = "buy_wenshen_sticker";
    public static String easterStickerKey = "buy_easter_sticker";
    public static String flowerStickerKey = "buy_flower_sticker";
    public static String birthdayFrameKey = "buy_birthday_frame";
    public static String goodMorningFrameKey = "buy_goodmorning_frame";
    public static String merryChristmasFrameKey = "buy_merrychristmas_frame";
    public static String yellowBackgroundKey = "buy_yellow_background";
    public static String christmasBackgroundKey = "buy_christmas_background";
    public static String newYearFrameKey = "buy_newyear_frame";
    public static String japanBackgroundKey = "buy_japan_background";
    public static String halloweenBackgroundKey = "buy_halloween_background";
    public static String greenLoveBackgroundKey = "buy_greenlove_background";
    public static String autumnBackgroundKey = "buy_autumn_background";
    public static String foodBackgroundKey = "buy_food_background";
    public static String funnyFaceStickerKey = "buy_funnyface_sticker";
    public static String kouhongBackgroundKey = "buy_kouhong_background";
    public static String girlBossStickerKey = "buy_girlboss_sticker";

    public static String goldenLoveStickerKey = "buy_goldenlove_sticker";
    public static String halloweenStickerKey = "buy_halloween_sticker";
    public static String valentine2StickerKey = "buy_valentine2_sticker";
    public static String valentineStickerKey = "buy_valentine_sticker";
    public static String fantasyNeonStickerKey = "buy_fantasy_neon_sticker";
    public static String artFontStickerKey = "buy_artfont_sticker";
    public static String strangeStoryStickerKey = "buy_strangestory_sticker";
    public static String merryChristmas1StickerKey = "buy_merrychristmas1_sticker";
    public static String yummyStickerKey = "buy_yummy_sticker";

    public static Map<String, Boolean> purchaseCache = new HashMap();
    private static final String BUY_PREFS_NAME = "local_buy";

    public static boolean isLocked(Context context, String key) {
        if (purchaseCache.containsKey(key)) {
            return false;
        }
        return !isPurchased(context, key);
    }

    public static boolean isPurchased(Context context, String key) {
        if (!context.getSharedPreferences(BUY_PREFS_NAME, 0).getBoolean(key, false)) {
            return false;
        }
        long time = getPurchaseTime(context, key + "_time");
        if (time == -1) {
            return false;
        }
        // A purchase stays valid for 30 days
        if (System.currentTimeMillis() - time <= 2592000000L) {
            return true;
        }
        setPurchased(false, context, key);
        return false;
    }

    public static boolean setPurchased(boolean purchased, Context context, String key) {
        if (!key.contains("buy")) {
            return true;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(BUY_PREFS_NAME, 0).edit();
        editor.putBoolean(key, purchased);
        if (purchased) {
            editor.putLong(key + "_time", System.currentTimeMillis());
        }
        return editor.commit();
    }

    public static long getPurchaseTime(Context context, String key) {
        return context.getSharedPreferences(BUY_PREFS_NAME, 0).getLong(key, -1L);
    }
}
