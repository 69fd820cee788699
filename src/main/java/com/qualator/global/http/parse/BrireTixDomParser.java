/*
 * Specializes the base pipeline for XML, where the intermediate data is the raw string itself.
 * parse feeds that string through a DOM builder with external entity loading turned off and passes
 * the resulting Document to the subclass's handler. canParse, getData and handler still come from
 * subclasses. XML and I/O errors are printed and caught here, so parse then returns null and
 * initialParse hands that null back instead of throwing.
 */
package com.qualator.global.http.parse;

import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.exception.ParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 把服务器返回的数据转化为相应的bean
 *
 * @param <T> extends BrireTixBaseBean
 */
public abstract class BrireTixDomParser<T extends BrireTixBaseBean> extends BrireTixBaseParser<T, String> {

    public BrireTixDomParser(int from) {
        super(from);
    }

    public BrireTixDomParser() {
        super(0);
    }

    public abstract T handler(Document document);

    @Override
    public T parse(String data) throws ParseException {

        T t = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Runs before newDocumentBuilder, since a builder takes the factory's feature settings
        // when it is created.
        disableExternalEntities(dbf);
        DocumentBuilder db;
        Document doc;

        ByteArrayInputStream is = null;
        try {
            db = dbf.newDocumentBuilder();
            is = new ByteArrayInputStream(data.getBytes());
            doc = db.parse(is);
            t = handler(doc);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // is stays null if newDocumentBuilder fails, so close is attempted only once the
            // stream exists.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return t;
    }

    /**
     * 关闭外部实体的解析；平台不支持的特性直接忽略
     */
    private static void disableExternalEntities(DocumentBuilderFactory dbf) {
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities"
        };
        // Each feature is tried on its own, so one unsupported name does not stop the other from
        // being set.
        for (String feature : features) {
            try {
                dbf.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                // 不支持该特性的解析器本身不会加载外部实体
            }
        }
    }
}
