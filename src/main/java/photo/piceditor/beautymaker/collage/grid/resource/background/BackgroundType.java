package photo.piceditor.beautymaker.collage.grid.resource.background;

/**
 * Background categories. home is the page of the user's own photos; the others hold items that
 * BackgroundManager builds (COLOR swatches, DESSERT pictures, SCRUB tiled patterns) from assets
 * bg/&lt;name&gt;/1..number.png. A category can be paid (buy, under buyKey at price), unlocked by an ad
 * (isad) or downloaded (online); buy and online change at run time.
 */
public enum BackgroundType {
    home("home", 0, "", "", false, false, null, null),
    COLOR("color", 12, "bg/color/logo.png", "", false, false, null, null),
    DESSERT("dessert", 6, "bg/dessert/logo.png", "0.2M", false, false, null, null),
    SCRUB("scrub", 6, "bg/scrub/logo.png", "0.2M", false, false, null, null);

    /** The category pages after home, in page order. */
    private static final BackgroundType[] PAGES = {COLOR, DESSERT, SCRUB};

    private final String name;
    private final int number;
    private final String logoPath;
    private final String size;
    private boolean online;
    private final boolean isad;
    private boolean buy;
    private final String buyKey;
    private final String price;

    BackgroundType(String name, int number, String logoPath, String size, boolean isad, boolean buy,
                   String buyKey, String price) {
        this.name = name;
        this.number = number;
        this.logoPath = logoPath;
        this.size = size;
        this.isad = isad;
        this.buy = buy;
        this.buyKey = buyKey;
        this.price = price;
    }

    /**
     * The category of page index + 1 of the background pager (COLOR for an index out of range).
     */
    public static BackgroundType getBgRes(int index) {
        if (index < 0 || index >= PAGES.length) {
            return COLOR;
        }
        return PAGES[index];
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getSize() {
        return size;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isIsad() {
        return isad;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public String getPrice() {
        return price;
    }
}
