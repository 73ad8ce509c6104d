/*
 * Rewrites an Android manifest on disk. It parses the XML and looks at every attribute of every
 * data element below the root. An android:scheme attribute whose value is exactly
 * "openSchema_replace" is replaced with ProjectDisUtils.getRongScheme(), and the root element is
 * then written back over the same file. Each attribute's name, old value and new value are printed
 * to standard output.
 */
package com.mobile.cloudcubic.utils.assist;

import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SchemeUpDate {
    /**
     * One factory per instance; parse sets its features before creating the builder, because a
     * builder takes the factory's settings at the moment it is made.
     */
    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

    public static void main() {
        // Runs the rewrite on a fixed manifest path and discards the returned document.
        new SchemeUpDate().parse("D:/Android_Studio_Project/CloudCubic/app/src/main/AndroidManifest.xml");
    }

    private Document parse(String path) {
        Document doc = null;
        try {
            // external entities are not resolved
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setExpandEntityReferences(false);
            doc = builderFactory.newDocumentBuilder().parse(new File(path));
            Element rootEle = doc.getDocumentElement();
            // getElementsByTagName finds data elements at any depth under the root, in document
            // order.
            NodeList dataList = rootEle.getElementsByTagName("data");
            for (int i = 0; i < dataList.getLength(); i++) {
                NamedNodeMap attMap = dataList.item(i).getAttributes();
                for (int j = 0; j < attMap.getLength(); j++) {
                    Node att = attMap.item(j);
                    String nodeName = att.getNodeName();
                    System.out.println("nodeName:" + nodeName);
                    String nodeValue = att.getNodeValue();
                    System.out.println("nodeValue:" + nodeValue);
                    // The name is compared with its prefix as written, so only an attribute
                    // spelled android:scheme with the exact value openSchema_replace is changed;
                    // every other attribute is printed unchanged.
                    if ("android:scheme".equals(nodeName) && "openSchema_replace".equals(nodeValue)) {
                        att.setNodeValue(ProjectDisUtils.getRongScheme());
                    }
                    System.out.println("newNodeValue:" + att.getNodeValue());
                }
            }
            // The whole root is written back even when no attribute matched.
            saveRoot(rootEle, "D:/Android_Studio_Project/CloudCubic/app/src/main/AndroidManifest.xml");
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when the file could not be read or parsed, because exceptions are only
        // printed.
        return doc;
    }

    private void saveRoot(Node root, String fileName) {
        try {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            DOMSource source = new DOMSource();
            source.setNode(root);
            StreamResult result = new StreamResult();
            // A null file name sends the XML to standard output; the transformer has no
            // stylesheet, so the tree is copied as it is.
            if (fileName == null) {
                result.setOutputStream(System.out);
            } else {
                result.setOutputStream(new FileOutputStream(fileName));
            }
            t.transform(source, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
