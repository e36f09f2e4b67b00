// In-memory HTTP API gateway behind NetService and AliApiProxy (there is no server here). A host
// or test seeds records (API name, version, optional request parameters, the response data as
// JSON); each call is answered from the best matching record, its data parsed as
// {"data": <record>} into the request's response class, or with an error code when the API or a
// matching record is unknown.
package com.alibaba.wireless.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiGateway {

    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL_API_NOT_FOUND = "FAIL_API_NOT_FOUND";
    public static final String FAIL_NO_RECORD = "FAIL_NO_RECORD";
    public static final String FAIL_DATA_PARSE = "FAIL_DATA_PARSE";

    private static final String API_NAME = "API_NAME";
    private static final String VERSION = "VERSION";

    private static final ApiGateway INSTANCE = new ApiGateway();

    private final Map<String, List<Record>> mRecords = new HashMap<String, List<Record>>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Gson mGson = new Gson();

    private static class Record {
        final Map<String, String> params;
        final JsonElement data;

        Record(Map<String, String> params, JsonElement data) {
            this.params = params;
            this.data = data;
        }
    }

    public static ApiGateway getInstance() {
        return INSTANCE;
    }

    /**
     * Answers every call of the API at this version that no record with parameters matches.
     */
    public void addRecord(String apiName, String version, String dataJson) {
        addRecord(apiName, version, new HashMap<String, String>(), dataJson);
    }

    /**
     * Answers calls whose request fields hold these values (as strings; a field holding an object
     * is compared as its JSON). A record with the same parameters is replaced.
     */
    public synchronized void addRecord(String apiName, String version, Map<String, String> params, String dataJson) {
        String key = apiName + "|" + version;
        List<Record> records = mRecords.get(key);
        if (records == null) {
            records = new ArrayList<Record>();
            mRecords.put(key, records);
        }
        Map<String, String> copy = new HashMap<String, String>(params);
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).params.equals(copy)) {
                records.remove(i);
            }
        }
        records.add(new Record(copy, JsonParser.parseString(dataJson)));
    }

    public synchronized void clear() {
        mRecords.clear();
    }

    /**
     * Answers the request on the calling thread.
     */
    public NetResult call(NetRequest request) {
        Object input = request.inputDO;
        Map<String, String> params = new HashMap<String, String>();
        Object apiName = null;
        Object version = null;
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                Object value = read(field, input);
                String name = field.getName();
                if (API_NAME.equals(name)) {
                    apiName = value;
                } else if (VERSION.equals(name)) {
                    version = value;
                } else if (!"NEED_ECODE".equals(name) && !"NEED_SESSION".equals(name) && value != null
                        && !params.containsKey(name)) {
                    params.put(name, asParam(value));
                }
            }
        }
        Record record = null;
        synchronized (this) {
            List<Record> records = mRecords.get(apiName + "|" + version);
            if (records == null || records.isEmpty()) {
                return new NetResult(FAIL_API_NOT_FOUND, null);
            }
            for (Record r : records) {
                if (params.entrySet().containsAll(r.params.entrySet())
                        && (record == null || r.params.size() >= record.params.size())) {
                    record = r;
                }
            }
        }
        if (record == null) {
            return new NetResult(FAIL_NO_RECORD, null);
        }
        JsonObject body = new JsonObject();
        body.add("data", record.data.deepCopy());
        try {
            return new NetResult(SUCCESS, mGson.fromJson(body, request.outputClass));
        } catch (JsonParseException e) {
            return new NetResult(FAIL_DATA_PARSE, null);
        }
    }

    /**
     * Answers the request on a background thread.
     */
    void send(final NetRequest request, final NetDataListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onDataArrive(call(request));
            }
        });
    }

    private String asParam(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        return mGson.toJson(value);
    }

    private static Object read(Field field, Object target) {
        field.setAccessible(true);
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
