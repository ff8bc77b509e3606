package com.midenix.theme.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One theme of the top-themes feed: its name, image URL and link.
 */
public class Theme {
    private final String name;
    private final String image;
    private final String link;

    public Theme(JSONObject object) throws JSONException {
        name = object.getString("name");
        image = object.getString("image");
        link = object.getString("link");
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
