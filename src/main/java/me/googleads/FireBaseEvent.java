package me.googleads;

/**
 * Posted on the "StickerStoreServer" bus after the remote config fetch: the fetched value,
 * whether it is usable, and the screen (source) that asked for it.
 */
public class FireBaseEvent {
    private String value;
    private boolean available;
    private String source;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
