/*
 * Checks a reader-mode applet's WR_XCHG_DATA on discovery, its later get-parameter, and its
 * install without the reader service.
 */
package uicc.hci.test.services.readermode.api_2_rml_ocb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import javacard.framework.ISOException;

import org.junit.Test;

import clf.ContactlessFrontEnd;
import clf.Uicc;

public class Api_2_Rml_Ocb_1Test {

	@Test
	public void discoveredTargetGetsAWriteExchangeDataCommand() {
		Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), Api_2_Rml_Ocb_1.class);
		// Timeout FF, then data 00010000.
		assertEquals(List.of("10 FF00010000"), uicc.handle("02:50:50:00"));
		// Event 0x81 is still off here; the applet must switch it on before its later delivery.
		assertEquals(List.of("not delivered"), uicc.handle("02:81:50"));
		// a response is no event-type message, so the applet does nothing
		assertEquals(List.of(), uicc.handle("02:02:80"));
		assertEquals(List.of(), uicc.handle("02:02:50"));
		// The 02:02:80 response already ended the pending exchange command, so ANY_GET_PARAMETER
		// can now go out.
		assertEquals(List.of("02 04"), uicc.handle("02:81:50"));
	}

	@Test
	public void installWithoutReaderServiceAborts() {
		ISOException e = assertThrows(ISOException.class,
				() -> new Uicc(new ContactlessFrontEnd(false, true), Api_2_Rml_Ocb_1.class));
		assertEquals((short) 0x6984, e.getReason());
	}

	@Test
	public void anyApduIsAnswered9000() {
		Uicc uicc = new Uicc(new ContactlessFrontEnd(true, true), Api_2_Rml_Ocb_1.class);
		assertEquals(List.of("9000"), uicc.handle("apdu:80CA000000"));
	}
}
