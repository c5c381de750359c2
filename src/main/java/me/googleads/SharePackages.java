/*
 * Lists package names of common sharing and social apps and the app store, used to target an
 * intent at one installed app.
 */
package me.googleads;

public class SharePackages {

    /**
     * Fields are public and not final, so any code can reassign them at runtime.
     */
    public static String instagramPackage = "com.instagram.android";
    public static String facebookPackage = "com.facebook.katana";
    public static String messengerPackage = "com.facebook.orca";
    public static String wechatPackage = "com.tencent.mm";
    public static String whatsappPackage = "com.whatsapp";
    public static String linePackage = "jp.naver.line.android";
    public static String googlePlayPackage = "com.android.vending";
    public static String tumblrPackage = "com.tumblr";
    public static String twitterPackage = "com.twitter.android";
    public static String vinePackage = "co.vine.android";
    public static String youtubePackage = "com.google.android.youtube";
    public static String weiboPackage = "com.sina.weibo";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String qzonePackage = "com.qzone";
    public static String squareQuickPackage = "club.magicphoto.squarequick";
    /**
     * Holds the same value as PackageRegistry.bananaCamPackage, so the two must change together.
     */
    public static String bananaCamPackage = "club.magicphoto.bananacam";
}
