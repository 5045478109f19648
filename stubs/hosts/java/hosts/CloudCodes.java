/*
 * Stand-in for the cloud's remote-control code library (not the real service): a small library of brands by
 * device category, each brand's types (models), and each type's keys, served to the hub remote screens; the
 * types chosen are counted as the app reports them.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudCodes {

    /** A brand of one device category, with its common flag. */
    public static final class Brand {
        public final int id;
        public final int category;
        public final String name;
        public final boolean common;
        public final List<Type> types = new ArrayList<>();

        Brand(int id, int category, String name, boolean common) {
            this.id = id;
            this.category = category;
            this.name = name;
            this.common = common;
        }
    }

    /** A brand's type (model) and the keys it has codes for; uses counts the times it was chosen. */
    public static final class Type {
        public final int id;
        public final String name;
        public final List<String> keys = new ArrayList<>();
        public int uses;

        Type(int id, String name, String... keys) {
            this.id = id;
            this.name = name;
            this.keys.addAll(List.of(keys));
        }
    }

    /** The library, brands by id. */
    public static final Map<Integer, Brand> BRANDS = new LinkedHashMap<>();

    private CloudCodes() {
    }

    /** Adds a brand to the library; returns it. */
    public static synchronized Brand addBrand(int id, int category, String name, boolean common) {
        Brand brand = new Brand(id, category, name, common);
        BRANDS.put(id, brand);
        return brand;
    }

    static void register() {
        // A small library: TV (category 2), air conditioner (category 1), DVD (13) and light (14) brands; keys by the names the hub
        // remote's buttons carry.
        Brand tv = addBrand(201, 2, "Orvane", true);
        tv.types.add(new Type(2011, "OR-100", "tv_power", "tv_mute", "tv_volume_up", "tv_volume_down", "tv_channel_up", "tv_channel_down"));
        tv.types.add(new Type(2012, "OR-200", "tv_power", "tv_volume_up", "tv_volume_down"));
        tv.types.add(new Type(2013, "OR-300", "tv_power", "tv_mute", "tv_volume_up", "tv_volume_down"));
        addBrand(202, 2, "Telvia", false).types.add(new Type(2021, "TV-1", "tv_power", "tv_mute"));
        addBrand(101, 1, "Coolmar", true).types.add(new Type(1011, "CM-9", "power", "mode", "temp+", "temp-"));
        addBrand(131, 13, "Discona", true).types.add(new Type(1311, "DS-1", CloudCodeKeys.DVD_KEYS));
        addBrand(141, 14, "Lumeno", true).types.add(new Type(1411, "LU-1", CloudCodeKeys.LIGHT_KEYS));

        Http.route("GET", "/code/v[12].0/partner/getbrandall", CloudCodes::brands);
        Http.route("GET", "/code/v1.0/partner/getbrandtype", r -> types(r, "brandTypeList"));
        Http.route("GET", "/code/v2.0/partner/getbrandtype", r -> types(r, "content"));
        Http.route("POST", "/code/v1.0/partner/getcode", CloudCodes::codes);
        Http.route("POST", "/code/v1.0/partner/setfrequency", CloudCodes::frequency);
    }

    private static int query(Http.Request request, String name) {
        String value = request.form().get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static JsonObject reply() {
        JsonObject reply = new JsonObject();
        reply.addProperty("stateCode", 200);
        return reply;
    }

    private static Type type(int id) {
        for (Brand brand : BRANDS.values()) {
            for (Type type : brand.types) {
                if (type.id == id) {
                    return type;
                }
            }
        }
        return null;
    }

    /** The category's brands: {brandAll:{commonList, brandList}}. */
    private static synchronized Http.Reply brands(Http.Request request) {
        int category = query(request, "category");
        JsonArray common = new JsonArray();
        JsonArray others = new JsonArray();
        for (Brand brand : BRANDS.values()) {
            if (brand.category == category) {
                JsonObject item = new JsonObject();
                item.addProperty("id", brand.id);
                item.addProperty("brandname", brand.name);
                (brand.common ? common : others).add(item);
            }
        }
        JsonObject all = new JsonObject();
        all.add("commonList", common);
        all.add("brandList", others);
        JsonObject reply = reply();
        reply.add("brandAll", all);
        return Http.Reply.json(reply);
    }

    /** A brand's types under the name each version uses. */
    private static synchronized Http.Reply types(Http.Request request, String listName) {
        Brand brand = BRANDS.get(query(request, "brandId"));
        JsonArray list = new JsonArray();
        if (brand != null) {
            for (Type type : brand.types) {
                JsonObject item = new JsonObject();
                item.addProperty("id", type.id);
                item.addProperty("brandtype", type.name);
                list.add(item);
            }
        }
        JsonObject reply = reply();
        reply.add(listName, list);
        return Http.Reply.json(reply);
    }

    /** A type's keys: {code:[names]}. */
    private static synchronized Http.Reply codes(Http.Request request) {
        Type type = type(query(request, "brandTypeId"));
        JsonArray keys = new JsonArray();
        if (type != null) {
            type.keys.forEach(keys::add);
        }
        JsonObject reply = reply();
        reply.add("code", keys);
        return Http.Reply.json(reply);
    }

    /** The app reports the type a user settled on. */
    private static synchronized Http.Reply frequency(Http.Request request) {
        Type type = type(query(request, "brandTypeId"));
        if (type == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("stateCode", 404);
            return Http.Reply.json(reply);
        }
        type.uses++;
        return Http.Reply.json(reply());
    }
}
