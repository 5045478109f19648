/*
 * Wraps one shared Simple XML Persister, created lazily with double-checked locking, to turn
 * profile XML into objects and objects back into XML.
 */
package com.v2.clsdk.common.utils;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.Writer;

/**
 * Reads and writes the XML settings profiles through Simple XML.
 */
public class XmlUtils {
    private static volatile XmlUtils instance;
    private final Serializer serializer = new Persister();

    public static XmlUtils getInstance() {
        if (instance == null) {
            synchronized (XmlUtils.class) {
                if (instance == null) {
                    instance = new XmlUtils();
                }
            }
        }
        return instance;
    }

    public <T> T deserialize(Class<T> clazz, String xml) throws Exception {
        // The false flag reads non-strictly, so XML elements without a matching field are skipped
        // instead of failing the read.
        return serializer.read(clazz, xml, false);
    }

    public void serialize(Object object, Writer writer) throws Exception {
        serializer.write(object, writer);
    }
}
