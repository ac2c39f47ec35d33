/*
 * Checks card-emulation applets that request a parameter on an event and report the outcome as a
 * flag byte, across card resets, and how their install fails without card emulation.
 */
package uicc.hci.test.services.cardemulation.api_2_cem_sgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import javacard.framework.Applet;
import javacard.framework.ISOException;

import org.junit.Test;

import clf.ContactlessFrontEnd;
import clf.Uicc;

public class Api_2_CEm_SgpTest {

	@Test
	public void getParameterOutcomeIsReportedAsAFlagByte() {
		List<Class<? extends Applet>> applets = List.of(Api_2_CEm_Sgp_1.class, Api_2_CEm_Sgp_2.class,
				Api_2_CEm_Sgp_3.class, Api_2_CEm_Sgp_4.class, Api_2_CEm_Sgp_10.class, Api_2_CEm_Sgp_11.class,
				Api_2_CEm_Sgp_12.class, Api_2_CEm_Sgp_13.class);
		// Parameter i is the one that the applet at index i is expected to request.
		String[] parameters = { "05", "04", "07", "08", "04", "06", "05", "01" };
		for (int i = 0; i < parameters.length; i++) {
			String applet = applets.get(i).getSimpleName();
			String command = "02 " + parameters[i];
			Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), applets.get(i));
			// The applet name labels each assertion, so a failure shows which applet broke.
			assertEquals(applet, List.of(command, "50 00"), uicc.handle("03:50:50"));
			// No response has ended the first command, so a second would throw COMMAND_PENDING;
			// the expected answer holds only flag 01.
			assertEquals(applet, List.of("50 01"), uicc.handle("03:50:50"));
			// The response ends the pending command; event 0x01 is delivered, but the applet sends
			// nothing.
			assertEquals(applet, List.of(), uicc.handle("03:01:80"));
			assertEquals(applet, List.of(command, "50 07"), uicc.handle("03:50:50"));
			uicc.handle("reset");
			assertEquals(applet, List.of(command, "50 00"), uicc.handle("03:50:50"));
		}
	}

	@Test
	public void onlyTheFirstEventEverGetsTheBareStatusWord() {
		for (Class<? extends Applet> applet : List.of(Api_2_CEm_Sgp_14.class, Api_2_CEm_Sgp_15.class)) {
			Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), applet);
			assertEquals(List.of("50 9000"), uicc.handle("03:50:50"));
			// Later events get the get-parameter command plus flag 00, and even after a reset the
			// bare 9000 does not return.
			assertEquals(List.of("02 04", "50 00"), uicc.handle("03:50:50"));
			assertEquals(List.of("50 01"), uicc.handle("03:50:50"));
			uicc.handle("reset");
			assertEquals(List.of("02 04", "50 00"), uicc.handle("03:50:50"));
		}
	}

	@Test
	public void installWithoutCardEmulationServiceAborts() {
		ISOException e = assertThrows(ISOException.class,
				() -> new Uicc(new ContactlessFrontEnd(true, false), Api_2_CEm_Sgp_10.class));
		assertEquals((short) 0x6984, e.getReason());
	}

	@Test
	public void anyApduIsAnswered9000() {
		Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), Api_2_CEm_Sgp_10.class);
		assertEquals(List.of("9000"), uicc.handle("apdu:80CA000000"));
	}
}
