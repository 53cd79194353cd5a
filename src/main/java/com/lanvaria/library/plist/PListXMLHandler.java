package com.lanvaria.library.plist;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SAX handler that builds an XML property list: dict → Map&lt;String, Object&gt; (in order),
 * array → List&lt;Object&gt;, string/data/date → String, integer → Long, real → Double,
 * true/false → Boolean. {@link #getPlist()} is the root value after parsing.
 */
public class PListXMLHandler extends DefaultHandler {
    private final Deque<Object> mStack = new ArrayDeque<>();
    private final Deque<String> mKeys = new ArrayDeque<>();
    private final StringBuilder mText = new StringBuilder();
    private String mPendingKey;
    private Object mRoot;

    public Object getPlist() {
        return mRoot;
    }

    /** The root as a dict, or null when the root is something else. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getRootDict() {
        return mRoot instanceof Map ? (Map<String, Object>) mRoot : null;
    }

    @Override
    public void startDocument() {
        mStack.clear();
        mKeys.clear();
        mPendingKey = null;
        mRoot = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName == null || localName.isEmpty() ? qName : localName;
        mText.setLength(0);
        if ("dict".equals(name)) {
            push(new LinkedHashMap<String, Object>());
        } else if ("array".equals(name)) {
            push(new ArrayList<Object>());
        }
    }

    private void push(Object container) {
        mKeys.push(mPendingKey == null ? "" : mPendingKey);
        mPendingKey = null;
        mStack.push(container);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName == null || localName.isEmpty() ? qName : localName;
        String text = mText.toString();
        mText.setLength(0);
        switch (name) {
            case "key":
                mPendingKey = text;
                break;
            case "dict":
            case "array": {
                Object done = mStack.pop();
                mPendingKey = mKeys.pop();
                add(done);
                break;
            }
            case "string":
            case "data":
            case "date":
                add(text);
                break;
            case "integer":
                add(parseLong(text.trim()));
                break;
            case "real":
                add(Double.valueOf(text.trim()));
                break;
            case "true":
                add(Boolean.TRUE);
                break;
            case "false":
                add(Boolean.FALSE);
                break;
            default:
                break;
        }
    }

    private static Object parseLong(String s) {
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return Double.valueOf(s);
        }
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        Object parent = mStack.peek();
        if (parent == null) {
            mRoot = value;
        } else if (parent instanceof Map) {
            ((Map<String, Object>) parent).put(mPendingKey == null ? "" : mPendingKey, value);
        } else {
            ((List<Object>) parent).add(value);
        }
        mPendingKey = null;
    }
}
