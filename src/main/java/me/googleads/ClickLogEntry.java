/*
 * Plain holder for one click record, with four string fields and column-name constants that name
 * the same four values, so one record maps to one row with these columns.
 */
package me.googleads;

public class ClickLogEntry {

    /**
     * "_id" is the column name Android cursor adapters expect for row ids.
     */
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_PACKAGE_NAME = "packagename";

    public static final String COLUMN_MANAGER_NAME = "managername";

    public static final String COLUMN_CLICK_ITEM_NAME = "clickitemname";

    /**
     * The id is kept as a String even though it maps to the id column, so callers convert any
     * numeric row id themselves.
     */
    private String id;

    private String packageName;

    private String managerName;

    private String clickItemName;

    public String getClickItemName() {
        return clickItemName;
    }

    public void setClickItemName(String clickItemName) {
        this.clickItemName = clickItemName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
