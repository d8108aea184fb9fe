/*
 * Holds a flat set of public integer, boolean, string and list settings with preset defaults, and
 * lets callers change them through chained setters that each assign one field and return the same
 * builder. Obtain one with create() or the constructor, chain the setters, then read the public
 * fields directly. Nothing here checks ranges or derives one field from another, so whatever value
 * a setter receives is stored exactly as given.
 */
package com.bytedance.sdk.openadsdk.core.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 配置参数的建造者类
 * 提供流式API设置配置参数
 */
public class ConfigBuilder {
    public int mode = 1;
    public int style = 1;
    public int retryCount = 2;
    public int cacheMode = 1;
    public int batchSize = 100;
    public int priority = 0;
    public int threadCount = 2;
    public int level = 1;
    public int failureLimit = 3;
    /**
     * Starts at -1, like maxConnections and priorityMode, while readTimeout, writeTimeout,
     * startDelay and endDelay start at 0, so a caller that sets 0 here changes the stored value.
     */
    public int minSize = -1;
    public int maxSize = 2;
    public int window = 1;
    public int poolSize = 2;
    public int delayMs = 1500;
    public int retryDelay = 2;
    public int maxConnections = -1;
    public int readTimeout = 0;
    public int sampleRate = 5;
    public boolean enabled = false;
    public int writeTimeout = 0;
    public int version = 2;
    public int priorityMode = -1;
    public int startDelay = 0;
    public int endDelay = 0;
    public int expireCount = 5;
    /**
     * Both start as null; items stays null unless setAllowedItems is given a non-empty array.
     */
    public String tag;
    public List<String> items;

    /**
     * Same result as the public no-argument constructor: each call returns a fresh builder holding
     * all defaults, so separate builders share no state.
     */
    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    /**
     * Like every setter here, this is a plain assignment with no validation; negative or zero
     * values are kept as passed.
     */
    public ConfigBuilder setReadTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    public ConfigBuilder setWriteTimeout(int timeout) {
        writeTimeout = timeout;
        return this;
    }

    public ConfigBuilder setMaxConnections(int connections) {
        maxConnections = connections;
        return this;
    }

    public ConfigBuilder setPoolSize(int size) {
        poolSize = size;
        return this;
    }

    public ConfigBuilder setDelayMs(int delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    public ConfigBuilder setRetryDelay(int delaySeconds) {
        retryDelay = delaySeconds;
        return this;
    }

    public ConfigBuilder setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ConfigBuilder setMinSize(int minSize) {
        this.minSize = minSize;
        return this;
    }

    public ConfigBuilder setFailureLimit(int limit) {
        failureLimit = limit;
        return this;
    }

    public ConfigBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ConfigBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public ConfigBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public ConfigBuilder setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public ConfigBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ConfigBuilder setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public ConfigBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public ConfigBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public ConfigBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public ConfigBuilder setStartDelay(int startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public ConfigBuilder setEndDelay(int endDelay) {
        this.endDelay = endDelay;
        return this;
    }

    public ConfigBuilder setExpireCount(int expireCount) {
        this.expireCount = expireCount;
        return this;
    }

    public ConfigBuilder setPriorityMode(int mode) {
        priorityMode = mode;
        return this;
    }

    public ConfigBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Replaces items with a new list holding each element's toString() form, so a JSONArray ["a",
     * 5] becomes ["a", "5"]. A null or empty array returns early and leaves any earlier list in
     * place, so this method cannot clear items.
     */
    public ConfigBuilder setAllowedItems(JSONArray array) {
        if (array == null || array.length() == 0) {
            return this;
        }
        // A new list on each non-empty call means a second call replaces the first list rather
        // than appending to it.
        items = new ArrayList<>();
        // If reading an element throws, the exception is swallowed and items keeps only the
        // elements added before it, so the list can be shorter than the array.
        try {
            for (int i = 0; i < array.length(); i++) {
                items.add(array.get(i).toString());
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * The only boolean setting; it defaults to false.
     */
    public ConfigBuilder setEnabled(boolean state) {
        enabled = state;
        return this;
    }

    public ConfigBuilder setWindow(int window) {
        this.window = window;
        return this;
    }

    public ConfigBuilder setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

}
