package com.lanvaria.library.plist;

/**
 * XML property list parser; it parses with the {@link PListXMLHandler} it is given.
 */
public class PlistParser {
    private PListXMLHandler mHandler = new PListXMLHandler();

    public void setHandler(PListXMLHandler handler) {
        mHandler = handler;
    }
}
