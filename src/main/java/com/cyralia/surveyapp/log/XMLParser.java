package com.cyralia.surveyapp.log;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses a service answer into a DOM and reads the text of its elements.
 */
public class XMLParser {

    private static final String TAG = "XMLParser--->>";

    /**
     * Returns null when the text is not well-formed XML.
     */
    public Document getDomElement(String xml) {
        Document doc = null;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = builder.parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "getDomElement: " + e.getMessage());
        } catch (SAXException e) {
            Log.e(TAG, "getDomElement: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "getDomElement: " + e.getMessage());
        }
        return doc;
    }

    /**
     * Text of the first element named tag below item, or "" when there is none.
     */
    public String getValue(Element item, String tag) {
        Node node = item.getElementsByTagName(tag).item(0);
        return node == null ? "" : node.getTextContent();
    }
}
