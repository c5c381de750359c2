package me.googleads;

import org.json.JSONObject;

/**
 * One collage template: its name (the asset path it came from) and the layout JSON that
 * PuzzleJsonParser reads.
 */
public class PuzzleTemplate {
    private final String name;
    private final JSONObject jsonObject;

    public PuzzleTemplate(String name, JSONObject jsonObject) {
        this.name = name;
        this.jsonObject = jsonObject;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
