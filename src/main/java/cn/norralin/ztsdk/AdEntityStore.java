/*
 * Saves ad entities in a private SharedPreferences file as one string under "PUSH_ENTITY": one
 * JSON object per entity, joined by "==". getEntities reads, splits, parses and sorts them by
 * start time through EntityComparator. addEntities and removeEntity each read the full list,
 * change it and commit the whole string back. Every write replaces the stored text, so all access
 * has to go through these methods to keep the format intact.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norralin.ztsdk.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEntityStore {

    private SharedPreferences prefs;

    public AdEntityStore(Context context) {
        prefs = context.getSharedPreferences("PUSH_ENTITY_STORE", Context.MODE_PRIVATE);
    }

    /**
     * Fields are read in order; the first missing or mistyped key throws, is swallowed, and leaves
     * that field and all later ones at AdEntity defaults. A partial entity is still returned. Keys
     * must mirror entityToJson, including "name" for the title and "title" for the icon URL.
     */
    private static AdEntity parseEntity(JSONObject jsonObject) {
        AdEntity adEntity = new AdEntity();
        try {
            adEntity.setAdId(jsonObject.getLong("ad_id"));
            adEntity.setStartTime(jsonObject.getLong("s_time"));
            adEntity.setEndTime(jsonObject.getLong("e_time"));
            adEntity.setTitle(jsonObject.getString("name"));
            adEntity.setIconUrl(jsonObject.getString("title"));
            adEntity.setDescription(jsonObject.getString("description"));
            adEntity.setDownloadUrl(jsonObject.getString("download_url"));
            adEntity.setClickUrl(jsonObject.getString("click_url"));
            adEntity.setAppIconUrl(jsonObject.getString("icon"));
            adEntity.setImageUrl(jsonObject.getString("image"));
            adEntity.setPackageName(jsonObject.getString("package_name"));
            adEntity.setActionName(jsonObject.getString("action_name"));
            adEntity.setTag(jsonObject.getString("tag"));
        } catch (Exception ignored) {
            //ignored
        }
        return adEntity;
    }


    /**
     * Null entities give an empty string, which getEntities reads back as no entries.
     */
    private static String serializeEntities(Collection<AdEntity> entities, String split) {
        List<String> entityJsons = new ArrayList<String>();
        if (entities != null) {
            for (AdEntity entity : entities) {
                entityJsons.add(entityToJson(entity).toString());
            }
        }
        return joinWithSeparator(entityJsons, split);
    }

    /**
     * Example: ["a","b","c"] with "==" gives "a==b==c"; the counter keeps a separator off the end,
     * and an empty collection gives "".
     */
    private static String joinWithSeparator(Collection<String> origins, String split) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String origin : origins) {
            sb.append(origin);
            i++;
            if (i < origins.size()) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    /**
     * A failed put is printed, and the object comes back with the keys set before it.
     */
    private static JSONObject entityToJson(AdEntity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_id", entity.getAdId());
            jsonObject.put("s_time", entity.getStartTime());
            jsonObject.put("e_time", entity.getEndTime());
            jsonObject.put("name", entity.getTitle());
            jsonObject.put("title", entity.getIconUrl());
            jsonObject.put("description", entity.getDescription());
            jsonObject.put("download_url", entity.getDownloadUrl());
            jsonObject.put("click_url", entity.getClickUrl());
            jsonObject.put("icon", entity.getAppIconUrl());
            jsonObject.put("image", entity.getImageUrl());
            jsonObject.put("package_name", entity.getPackageName());
            jsonObject.put("action_name", entity.getActionName());
            jsonObject.put("tag", entity.getTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public ArrayList<AdEntity> getEntities() {
        String entitystr = prefs.getString("PUSH_ENTITY", null);
        String[] entityJsons;
        // Null or empty stored text means there are no entities.
        if (TextUtils.isEmpty(entitystr)) {
            entityJsons = new String[0];
        } else {
            entityJsons = entitystr.split("==");
        }
        if (entityJsons.length == 0) {
            return new ArrayList<AdEntity>();
        } else {
            ArrayList<AdEntity> entities = new ArrayList<AdEntity>();
            for (String entityJson : entityJsons) {
                try {
                    JSONObject entityJsonObject = new JSONObject(entityJson);
                    entities.add(parseEntity(entityJsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Ascending start time, so index 0 holds the earliest start.
            Collections.sort(entities, new EntityComparator(this));
            return entities;
        }
    }

    /**
     * Removes every stored entity with a matching id, not just the first, then rewrites the store;
     * a null argument does nothing.
     */
    public void removeEntity(AdEntity entity) {
        if (entity == null) return;
        List<AdEntity> entities = getEntities();
        List<AdEntity> removes = new ArrayList<AdEntity>();
        for (AdEntity entity1 : entities) {
            if (entity1.getAdId() == entity.getAdId()) {
                removes.add(entity1);
            }
        }
        entities.removeAll(removes);
        prefs.edit().putString("PUSH_ENTITY", serializeEntities(entities, "==")).commit();
    }

    /**
     * Incoming entities whose id is already stored are dropped, so stored copies win; the rest are
     * appended and saved. The caller's list is changed too, since the duplicates are removed from
     * it.
     */
    public void addEntities(List<AdEntity> entities) {
        if (entities == null || entities.size() <= 0) return;
        List<AdEntity> removes = new ArrayList<AdEntity>();
        List<AdEntity> saveEntites = getEntities();
        for (AdEntity savedEntity : saveEntites) {
            for (AdEntity newEntity : entities) {
                if (newEntity.getAdId() == savedEntity.getAdId()) {
                    removes.add(newEntity);
                    break;
                }
            }
        }
        entities.removeAll(removes);
        // New entries go after the sorted stored ones; the sort in the next getEntities restores
        // order.
        saveEntites.addAll(entities);
        prefs.edit().putString("PUSH_ENTITY", serializeEntities(saveEntites, "==")).commit();
    }
}
