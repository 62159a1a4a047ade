/*
 * Keeps the parsed settings in one static JSON object that init replaces, and builds a fresh
 * IdModel from a platform's entry on each getIdModel call. Before any init, or for a platform the
 * settings lack, lookups get empty IDs and an empty list.
 */
package com.callevex.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad IDs of each platform, read from the settings (assets/config.json).
 */
public class Configure {
    private static JSONObject config = new JSONObject();

    public static void init(String json) throws JSONException {
        // If parsing throws, this assignment is skipped and the previous settings stay in force.
        config = new JSONObject(json);
    }

    /**
     * A platform the settings lack gives a model with no IDs.
     */
    public static IdModel getIdModel(String platform) {
        return new IdModel(config.optJSONObject(platform));
    }

    public static class IdModel {
        private String templateid = "";
        private String nativeid = "";
        private List<String> nativeidList = new ArrayList<>();

        IdModel(JSONObject obj) {
            if (obj == null) return;
            templateid = obj.optString("templateid");
            nativeid = obj.optString("nativeid");
            JSONArray list = obj.optJSONArray("nativeidList");
            // A missing nativeidList leaves the list empty.
            for (int i = 0; list != null && i < list.length(); i++) {
                nativeidList.add(list.optString(i));
            }
        }

        public String getTemplateid() {
            return templateid;
        }

        public String getNativeid() {
            return nativeid;
        }

        public List<String> getNativeidList() {
            return nativeidList;
        }
    }
}
