/*
 * Checks that an applet reports, in its second EVT_SEND_DATA, the length of the data it received.
 */
package uicc.hci.test.framework.api_1_hme_mrl;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import clf.ContactlessFrontEnd;
import clf.Uicc;

public class Api_1_Hme_Mrl_1Test {

    @Test
    public void laterEventsReportTheReceivedLength() {
        Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), Api_1_Hme_Mrl_1.class);
        assertEquals(List.of("50 9000"), uicc.handle("03:50:50"));
        // Five data bytes give a receive length of 5, the last byte before 9000.
        assertEquals(List.of("50 00000000000000059000"), uicc.handle("03:50:50:0102030405"));
    }
}
