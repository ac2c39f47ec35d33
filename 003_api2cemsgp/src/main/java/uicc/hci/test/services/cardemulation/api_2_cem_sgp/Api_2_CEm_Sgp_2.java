/*
 * Registers on the card emulation service from HCI service 3 and, on event 80, attempts a
 * get-parameter command for parameter 4. It then sends a one-byte flag field through a send-data
 * event. The constructor arms event 80, each event 80 callback arms event 1, and event 1
 * overwrites the flag byte with 0x07.
 */
package uicc.hci.test.services.cardemulation.api_2_cem_sgp;

import javacard.framework.APDU;
import javacard.framework.Applet;
import javacard.framework.ISO7816;
import javacard.framework.ISOException;
import javacard.framework.JCSystem;

import uicc.hci.framework.HCIDevice;
import uicc.hci.framework.HCIException;
import uicc.hci.framework.HCIMessage;
import uicc.hci.services.cardemulation.CardEmulationListener;
import uicc.hci.services.cardemulation.CardEmulationMessage;
import uicc.hci.services.cardemulation.CardEmulationService;

public class Api_2_CEm_Sgp_2 extends Applet implements CardEmulationListener {
	private CardEmulationService ceService;
	private byte[] exceptions;

	private Api_2_CEm_Sgp_2() {
		register();
		try {
			ceService = (CardEmulationService) HCIDevice.getHCIService((short) 3);
			ceService.register(this);
			ceService.activateEvent((byte) 80);
		} catch (HCIException e) {
			ISOException.throwIt(ISO7816.SW_DATA_INVALID);

		}
		// Transient one-byte buffer, zeroed at card reset, so flags never carry over a reset.
		exceptions = JCSystem.makeTransientByteArray((short) 1, JCSystem.CLEAR_ON_RESET);

	}

	public static void install(byte bArray[], short bOffset, byte bLength) throws ISOException {
		new Api_2_CEm_Sgp_2();
	}

	public void onCallback(byte event, HCIMessage hcimessage) {
		CardEmulationMessage message = (CardEmulationMessage) hcimessage;
		switch (event) {
		case 1:
			exceptions[0] = 0x07;
			break;

		case 80:
			ceService.activateEvent((byte) 1);
			try {
				message.prepareAndSendGetParameterCommand((byte) 4);
			} catch (HCIException e) {
				// Reasons 3, 7 and 8 set bits 0x01, 0x02 and 0x04, and others set 0x80. OR-ing
				// means 0x00 followed by reason 3 gives 0x01.
				if (e.getReason() == 3)
					exceptions[0] |= 0x01;
				else if (e.getReason() == 7)
					exceptions[0] |= 0x02;
				else if (e.getReason() == 8)
					exceptions[0] |= 0x04;
				else
					exceptions[0] |= 0x80;
			}
			// Sent after the try block, whether or not the command failed.
			message.prepareAndSendSendDataEvent(exceptions, (short) 0, (short) exceptions.length);
			break;
		}
	}

	public void process(APDU apdu) throws ISOException {
		// Selection returns at once, and since nothing follows, every other APDU does too.
		if (selectingApplet()) {
			return;
		}
	}
}
