/*
 * Checks, through a simulated UICC, the EVT_SEND_DATA replies that two applets give to
 * card-emulation messages.
 */
package uicc.hci.test.framework.api_1_hme_min;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import clf.ContactlessFrontEnd;
import clf.Uicc;

public class Api_1_Hme_MinTest {

  @Test
  public void min1ReportsTheInstructionOfASendDataEvent() {
    Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), Api_1_Hme_Min_1.class);
    assertEquals(List.of("50 9000"), uicc.handle("03:50:50:0A0B0C"));
    // Header 0x50 masks to instruction 0x10, which shows up in the second reply's data.
    assertEquals(List.of("50 00000010000000009000"), uicc.handle("03:50:50:0A0B0C"));
    // Event 0x01 is off for this applet, so the front end answers not delivered.
    assertEquals(List.of("not delivered"), uicc.handle("03:01:50"));
  }

  @Test
  public void min2ReportsTheResponseCodeOfItsGetParameterCommand() {
    Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), Api_1_Hme_Min_2.class);
    assertEquals(List.of("50 9000"), uicc.handle("03:50:50"));
    assertEquals(List.of("02 04"), uicc.handle("03:50:50"));
    // Response header 0x80 ends the pending command; its instruction, 0 here and 5 from 0x85,
    // reappears in the next report.
    assertEquals(List.of("50 9000"), uicc.handle("03:01:80"));
    assertEquals(List.of("50 00000000000000009000"), uicc.handle("03:50:50"));
    assertEquals(List.of("50 9000"), uicc.handle("03:01:85"));
    assertEquals(List.of("50 00000005000000009000"), uicc.handle("03:50:50"));
  }
}
