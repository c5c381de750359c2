package me.googleads;

/**
 * A share target shown in the share strip: icon drawable and title.
 */
public class ShareItem {
    private final int iconRes;
    private final String title;

    public ShareItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
