/*
 * Checks that LongRentParams getters return a set value unchanged, turn a null or empty field into
 * an empty string, and write that empty string back into the field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LongRentParamsTest {

    @Test
    public void gettersTurnNullAndEmptyIntoEmptyStringAndStoreIt() {
        LongRentParams params = new LongRentParams();
        params.setMonths("3");
        params.setCouponId("");
        // The field is assigned directly, so the getter meets a raw null.
        params.sendCarServiceGps = null;

        assertEquals("3", params.getMonths());
        assertEquals("", params.getCouponId());
        assertEquals("", params.getSendCarServiceGps());
        // the getter wrote "" back, so the field sent afterwards is no longer null
        assertEquals("", params.sendCarServiceGps);
        // Never set in this test, yet it still reads as empty.
        assertEquals("", params.getTakeCarServiceGpsName());
    }
}
