/*
 * Response wrapper for a passenger list, plus create(), which builds a fixed one-passenger result
 * in memory.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.BaseResult;

import java.util.ArrayList;

public class PassengerListResult extends BaseResult {
    public static final String TAG = "PassengerListResult";

    private static final long serialVersionUID = 1L;

    public PassengerListData data;

    public static class PassengerListData implements BaseData {
        public static final String TAG = "PassengerListData";

        private static final long serialVersionUID = 1L;

        public ArrayList<Passenger> passengers;

    }

    /**
     * Builds the result without any call out: one passenger with PP cert "123" and NI cert "124",
     * both lacking numberObj, so getCertNumberByType("NI") returns "124". cardType is left null,
     * so equals on this passenger falls back to identity.
     */
    public static PassengerListResult create() {
        PassengerListResult result = new PassengerListResult();
        PassengerListData pld = new PassengerListData();
        pld.passengers = new ArrayList<Passenger>();
        Passenger passenger = new Passenger();
        passenger.name = "张三";
        passenger.certID = "1234567890";
        ArrayList<Cert> certs = new ArrayList<Cert>();
        Cert cert = new Cert();
        cert.type = "PP";
        cert.name = "护照";
        cert.certId = "25252525";
        cert.number = "123";
        certs.add(cert);
        Cert cert1 = new Cert();
        cert1.type = "NI";
        cert1.name = "身份证";
        cert1.certId = "1234567890";
        cert1.number = "124";
        certs.add(cert1);
        passenger.certs = certs;
        passenger.birthday = "1986-3-11";
        // Set to 2, while the field's default is 0.
        passenger.bx = 2;
        pld.passengers.add(passenger);
        result.data = pld;
        return result;
    }
}
