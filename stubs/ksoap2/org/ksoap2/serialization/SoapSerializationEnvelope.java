/*
 * Stand-in for the ksoap2 SOAP client library (see SoapEnvelope): writes the request as a SOAP 1.1
 * envelope and reads the first value of the answer's body.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Set by the callers for .NET services; the request is written the same way either way. */
    public boolean dotNet;

    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    public Object getResponse() {
        return response;
    }

    /** The request as text: the method element in its namespace, one child element a parameter. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.name).append('>')
                    .append(property.value == null ? "" : escape(property.value.toString()))
                    .append("</").append(property.name).append('>');
        }
        return xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads the answer's body: a fault throws, otherwise the first value becomes the response. */
    public void parse(InputStream in) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP answer: " + e.getMessage());
        }
        Element body = (Element) document.getElementsByTagNameNS(ENV, "Body").item(0);
        Element answer = body == null ? null : firstElement(body);
        if (answer == null) {
            throw new IOException("SOAP answer without a body");
        }
        if ("Fault".equals(answer.getLocalName())) {
            Node reason = answer.getElementsByTagName("faultstring").item(0);
            throw new IOException("SOAP fault: " + (reason == null ? answer.getTextContent() : reason.getTextContent()));
        }
        Element result = firstElement(answer);
        response = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
