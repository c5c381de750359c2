package me.googleads;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The collage templates per photo count, read from assets puzzle/&lt;count&gt;/&lt;k&gt;.json (k = 1, 2, ...)
 * in that order, once per count.
 */
public class TemplateManager {
    private static final String ROOT = "puzzle";
    private static TemplateManager instance;

    private final Context context;
    private final SparseArray<List<PuzzleTemplate>> templates = new SparseArray<List<PuzzleTemplate>>();

    private TemplateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TemplateManager getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateManager(context);
        }
        return instance;
    }

    /**
     * The templates for the given number of photos; an empty list when there are none.
     */
    public synchronized List<PuzzleTemplate> getTemplates(int count) {
        List<PuzzleTemplate> list = templates.get(count);
        if (list == null) {
            list = load(count);
            templates.put(count, list);
        }
        return list;
    }

    private List<PuzzleTemplate> load(int count) {
        List<PuzzleTemplate> list = new ArrayList<PuzzleTemplate>();
        String dir = ROOT + "/" + count;
        String[] files;
        try {
            files = context.getAssets().list(dir);
        } catch (IOException e) {
            e.printStackTrace();
            return list;
        }
        if (files == null) {
            return list;
        }
        List<String> names = new ArrayList<String>(Arrays.asList(files));
        Collections.sort(names, (a, b) -> Integer.compare(number(a), number(b)));
        for (String file : names) {
            if (!file.endsWith(".json")) {
                continue;
            }
            String path = dir + "/" + file;
            try {
                list.add(new PuzzleTemplate(path, new JSONObject(readAsset(path))));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static int number(String file) {
        try {
            return Integer.parseInt(file.substring(0, file.indexOf('.')));
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }

    private String readAsset(String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            byte[] buffer = new byte[in.available() > 0 ? in.available() : 4096];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
