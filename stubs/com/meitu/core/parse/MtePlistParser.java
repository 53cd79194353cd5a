// Stand-in for the Meitu SDK's MtePlistParser: reads an XML plist from a file path or from the app's assets.
package com.meitu.core.parse;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MtePlistParser {
    /** Returns the plist's root (a dict or array as MteDict), or null when the file can't be read. */
    public MteDict parse(String path, AssetManager assets) {
        if (path == null) return null;
        try (InputStream in = open(path, assets)) {
            if (in == null) return null;
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            int ev;
            while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG && !"plist".equals(p.getName())) {
                    Object root = readValue(p);
                    return root instanceof MteDict ? (MteDict) root : null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static InputStream open(String path, AssetManager assets) throws Exception {
        File f = new File(path);
        if (f.isAbsolute()) return f.exists() ? new FileInputStream(f) : null;
        if (assets == null) return null;
        String name = path.startsWith("assets/") ? path.substring("assets/".length()) : path;
        return assets.open(name);
    }

    /** Reads the value whose start tag the parser is on, leaving it on the matching end tag. */
    private static Object readValue(XmlPullParser p) throws Exception {
        String tag = p.getName();
        switch (tag) {
            case "dict": {
                MteDict d = new MteDict();
                String key = null;
                while (p.next() != XmlPullParser.END_TAG || !"dict".equals(p.getName())) {
                    if (p.getEventType() != XmlPullParser.START_TAG) continue;
                    if ("key".equals(p.getName())) key = p.nextText();
                    else d.put(key, readValue(p));
                }
                return d;
            }
            case "array": {
                MteDict a = new MteDict();
                while (p.next() != XmlPullParser.END_TAG || !"array".equals(p.getName())) {
                    if (p.getEventType() == XmlPullParser.START_TAG) a.put(null, readValue(p));
                }
                return a;
            }
            case "true": p.next(); return Boolean.TRUE;
            case "false": p.next(); return Boolean.FALSE;
            case "integer": {
                String t = p.nextText().trim();
                try { return Long.parseLong(t); } catch (NumberFormatException e) { return 0L; }
            }
            case "real": {
                String t = p.nextText().trim();
                try { return Double.parseDouble(t); } catch (NumberFormatException e) { return 0d; }
            }
            default:
                return p.nextText();
        }
    }
}
