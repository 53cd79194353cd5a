package com.lanvaria.library.plist;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for XML property lists.
 */
public class PListXMLHandler extends DefaultHandler {
}
