package me.googleads;

/**
 * Sticker categories. HISTORY and DIY are built at run time; EMOJI, EMOJI2 and FOTO ship in
 * assets under &lt;name&gt;/NN&lt;ext&gt;; the others are downloaded (online until every file is on disk).
 * Paid or ad-unlocked categories carry a buy key and price.
 */
public enum StickerCategory {
    HISTORY("history", ".png", 0, false, false, false, null, null),
    DIY("diy", ".png", 0, false, false, false, null, null),
    EMOJI("emoji", ".png", 20, false, false, false, null, null),
    EMOJI2("emoji2", ".png", 20, false, false, false, null, null),
    FOTO("foto", ".png", 20, false, false, false, null, null),
    YUMMY("yummy", ".webp", 20, true, false, true, "yummy", "$0.99"),
    CARTOON("cartoon", ".webp", 20, true, true, false, "cartoon", "$0.99");

    private final String name;
    private final String imageType;
    private final int stickerNumber;
    private boolean online;
    private final boolean isbuy;
    private final boolean isad;
    private final String buykey;
    private final String price;

    StickerCategory(String name, String imageType, int stickerNumber, boolean online, boolean isbuy, boolean isad,
                    String buykey, String price) {
        this.name = name;
        this.imageType = imageType;
        this.stickerNumber = stickerNumber;
        this.online = online;
        this.isbuy = isbuy;
        this.isad = isad;
        this.buykey = buykey;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getImageType() {
        return imageType;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    public boolean isIsad() {
        return isad;
    }

    public String getBuykey() {
        return buykey;
    }

    public String getPrice() {
        return price;
    }
}
