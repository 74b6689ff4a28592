/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served on
 * Maven Central: a "content viewed" event with its attributes.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {

    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String name) {
        mAttributes.put("contentName", name);
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        mAttributes.put("contentType", type);
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        mAttributes.put("contentId", id);
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        mAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "ContentViewEvent" + mAttributes;
    }
}
