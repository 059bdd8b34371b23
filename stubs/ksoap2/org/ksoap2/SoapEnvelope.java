/*
 * Stand-in for the ksoap2 SOAP client library, which no registry here serves: the few members that
 * galratro calls, written from its call sites. See README, "Stand-ins".
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
