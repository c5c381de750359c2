package me.googleads;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

/**
 * Brush-sticker sets. Each set has a folder name, a file extension, a number of stickers, and
 * flags for download (online), purchase (isbuy, under buykey at price) and ad unlock (isad).
 * MUSCLE1 ships in assets; the others are downloaded. getInfo() gives {title, count, size,
 * background colour} for the set's page.
 */
public enum StickerKind {
    MUSCLE1("muscle1", ".png", 12, false, false, false, "muscle1", "$0.99",
            new String[]{"Muscle", "12", "0.3M", "#FFFFFF"}),
    ANIMAL("animal", ".webp", 12, true, false, true, "animal", "$0.99",
            new String[]{"Animal", "12", "0.4M", "#FFFFFF"}),
    ACCESS("access", ".webp", 12, true, true, false, "access", "$0.99",
            new String[]{"Accessories", "12", "0.4M"}),
    TATOO("tatoo", ".webp", 12, true, false, true, "tatoo", "$0.99",
            new String[]{"Tattoo", "12", "0.5M", "#FFFFFF"});

    private final String name;
    private final String imageType;
    private final int stickerNumber;
    private boolean online;
    private boolean isbuy;
    private boolean isad;
    private final String buykey;
    private final String price;
    private final String[] info;

    StickerKind(String name, String imageType, int stickerNumber, boolean online, boolean isbuy, boolean isad,
                String buykey, String price, String[] info) {
        this.name = name;
        this.imageType = imageType;
        this.stickerNumber = stickerNumber;
        this.online = online;
        this.isbuy = isbuy;
        this.isad = isad;
        this.buykey = buykey;
        this.price = price;
        this.info = info;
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

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public boolean isIsad() {
        return isad;
    }

    public void setIsad(boolean isad) {
        this.isad = isad;
    }

    public String getBuykey() {
        return buykey;
    }

    public String getPrice() {
        return price;
    }

    public String[] getInfo() {
        return info;
    }

    /**
     * Preview image of the set, relative to external storage (where the download puts it).
     */
    public String getLocalPath() {
        return "/" + PackageRegistry.toDisplayName(BeseApplication.appContext.getPackageName()) + "/brush/" + name + ".png";
    }

    /**
     * The preview's path on the sticker server, resolved by DownloadManager.
     */
    public String getOnlinePath() {
        return "brush/" + name + ".png";
    }
}
