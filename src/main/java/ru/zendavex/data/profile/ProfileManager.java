/*
 * Parses the profile schema asset into ProfileBlock objects once and caches the result in a static
 * field for all later callers. getBlocks walks blocks, then attributes, then choice options, and
 * builds a ProfileAttrChoice or ProfileAttrText for each attribute; readAsset supplies the raw
 * text. The method is synchronized on the class, so concurrent first calls parse the schema only
 * once.
 */
package ru.zendavex.data.profile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import ru.zendavex.app.LPApplication;

/**
 * The profile schema, read once from the asset profile_schema.json:
 * {"block": {"attr": {"type": "text"|"choice", "title": "...", "options": {"key": "label"}}}}.
 * A type other than "choice" is read as text.
 */
public class ProfileManager {

    private static final String SCHEMA_ASSET = "profile_schema.json";

    /**
     * Null until a parse succeeds; after that it is returned as it is.
     */
    private static Map<String, ProfileBlock> blocks;

    /**
     * Blocks by name in schema order. The map is shared, so callers must not change it. If the
     * asset cannot be read, the result is empty and the next call tries again.
     */
    public static synchronized Map<String, ProfileBlock> getBlocks() {
        if (blocks != null) {
            return blocks;
        }
        Map<String, ProfileBlock> result = new LinkedHashMap<String, ProfileBlock>();
        try {
            JSONObject schema = new JSONObject(readAsset());
            for (Iterator<String> i = schema.keys(); i.hasNext();) {
                String blockName = i.next();
                JSONObject jsBlock = schema.getJSONObject(blockName);
                ProfileBlock block = new ProfileBlock(blockName);
                for (Iterator<String> j = jsBlock.keys(); j.hasNext();) {
                    String attrName = j.next();
                    JSONObject jsAttr = jsBlock.getJSONObject(attrName);
                    // A missing title gives null rather than "".
                    String title = jsAttr.optString("title", null);
                    ProfileAttrAbstract attr;
                    // optString gives "" for a missing type, so such an attribute also falls
                    // through to text.
                    if ("choice".equals(jsAttr.optString("type"))) {
                        Map<String, String> options = new LinkedHashMap<String, String>();
                        // A choice without options gets an empty map, so every value it holds
                        // shows as "".
                        JSONObject jsOptions = jsAttr.optJSONObject("options");
                        if (jsOptions != null) {
                            for (Iterator<String> k = jsOptions.keys(); k.hasNext();) {
                                String key = k.next();
                                options.put(key, jsOptions.getString(key));
                            }
                        }
                        attr = new ProfileAttrChoice(attrName, title, options);
                    } else {
                        attr = new ProfileAttrText(attrName, title);
                    }
                    block.getElements().put(attrName, attr);
                }
                result.put(blockName, block);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new LinkedHashMap<String, ProfileBlock>();
        }
        blocks = result;
        return blocks;
    }

    private static String readAsset() throws Exception {
        InputStream in = LPApplication.getInstance().getAssets().open(SCHEMA_ASSET);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until read reports no more bytes (-1 at end of stream) and collects the whole
            // asset in memory before decoding it as UTF-8.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
