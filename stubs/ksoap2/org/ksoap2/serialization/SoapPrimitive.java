/*
 * Stand-in for the ksoap2 SOAP client library (see SoapEnvelope): a text value of an answer.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
