// Stand-in for fastjson's JSON: parses and writes JSON text through Gson. Objects parsed from
// text come back as JSONObject, arrays as JSONArray; beans go to and from JSON by their fields.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

public abstract class JSON {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static Object parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        return toJava(JsonParser.parseString(text));
    }

    public static JSONObject parseObject(String text) {
        return (JSONObject) parse(text);
    }

    public static JSONArray parseArray(String text) {
        return (JSONArray) parse(text);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        if (clazz.isAssignableFrom(JSONObject.class)) {
            return (T) parse(text);
        }
        return GSON.fromJson(text, clazz);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        return GSON.fromJson(text, type.getType());
    }

    public static String toJSONString(Object object) {
        // Gson writes a bean by its fields, including private ones that have no getter. fastjson
        // goes by getters and public fields, so the same bean can come out with different keys
        // here than with fastjson.
        return GSON.toJson(object);
    }

    public static Object toJSON(Object javaObject) {
        if (javaObject == null || javaObject instanceof JSON) {
            return javaObject;
        }
        return toJava(GSON.toJsonTree(javaObject));
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T toJavaObject(Class<T> clazz) {
        if (clazz.isInstance(this)) {
            return (T) this;
        }
        return GSON.fromJson(GSON.toJsonTree(this), clazz);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    // Turns a Gson tree into JSONObject / JSONArray / String / Boolean / Number / null.
    static Object toJava(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.put(entry.getKey(), toJava(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(toJava(item));
            }
            return array;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        Number number = primitive.getAsNumber();
        if (number instanceof Integer || number instanceof Long || number instanceof Double
                || number instanceof Float || number instanceof Short || number instanceof Byte
                || number instanceof BigDecimal || number instanceof BigInteger) {
            return number;
        }
        // A number read from text: integers as Integer, Long or BigInteger, others as BigDecimal.
        String digits = number.toString();
        if (digits.indexOf('.') >= 0 || digits.indexOf('e') >= 0 || digits.indexOf('E') >= 0) {
            return new BigDecimal(digits);
        }
        BigInteger value = new BigInteger(digits);
        if (value.bitLength() < 32) {
            return value.intValue();
        }
        if (value.bitLength() < 64) {
            return value.longValue();
        }
        return value;
    }
}
