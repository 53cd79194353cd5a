package com.lanvaria.library.plist;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses XML property lists with a {@link PListXMLHandler}; the parse methods return the root
 * value (null when the input can't be parsed).
 */
public class PlistParser {
    private PListXMLHandler mHandler = new PListXMLHandler();

    public void setHandler(PListXMLHandler handler) {
        mHandler = handler;
    }

    public PListXMLHandler getHandler() {
        return mHandler;
    }

    public Object parse(String xml) {
        return xml == null ? null : parse(new InputSource(new StringReader(xml)));
    }

    public Object parse(InputStream in) {
        return in == null ? null : parse(new InputSource(in));
    }

    public Object parseFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return parse(in);
        } catch (Exception e) {
            return null;
        }
    }

    private Object parse(InputSource source) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            reader.setContentHandler(mHandler);
            reader.parse(source);
            return mHandler.getPlist();
        } catch (Exception e) {
            return null;
        }
    }
}
