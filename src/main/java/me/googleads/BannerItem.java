package me.googleads;

/**
 * Holds a banner image path and a category string, both mutable.
 */
public class BannerItem {

    private String path;
    private String category;

    /**
     * Note the order: category first, then path.
     */
    public BannerItem(String category, String path) {
        this.path = path;
        this.category = category;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPath() {
        return path;
    }
}
