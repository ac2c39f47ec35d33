/*
 * Attaches to the card emulation service from HCI service 3 as a listener. The first event 80
 * after install sends only the bytes 0x90 0x00. Every later event 80 arms event 1, tries a
 * get-parameter command for parameter 4, and sends a single flag byte recording any HCIException
 * reason. An event 1 callback sets that byte to 0x07.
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

public class Api_2_CEm_Sgp_15 extends Applet implements CardEmulationListener {
	private CardEmulationService ceService;
	private byte[] exceptions;
	/**
	 * Kept in persistent object memory, so the short reply is given only once per installation,
	 * not once per reset.
	 */
	private byte sentOnce;

	private Api_2_CEm_Sgp_15() {
		register();
		try {
			ceService = (CardEmulationService) HCIDevice.getHCIService((short) 3);
			ceService.register(this);
			ceService.activateEvent((byte) 80);
		} catch (HCIException e) {
			ISOException.throwIt(ISO7816.SW_DATA_INVALID);

		}
		sentOnce = 0x00;
		// Index 0 is the flag byte, and indexes 1 and 2 carry 0x90 0x00. The array is transient
		// and cleared on reset.
		exceptions = JCSystem.makeTransientByteArray((short) 3, JCSystem.CLEAR_ON_RESET);

	}

	public static void install(byte bArray[], short bOffset, byte bLength) throws ISOException {
		new Api_2_CEm_Sgp_15();
	}

	public void onCallback(byte event, HCIMessage hcimessage) {
		CardEmulationMessage message = (CardEmulationMessage) hcimessage;
		// Rewritten at the start of each callback, since a reset would otherwise leave these bytes
		// zero for the first reply.
		exceptions[1] = (byte) 0x90;
		exceptions[2] = 0x00;
		switch (event) {
		case 1:
			exceptions[0] = 0x07;
			break;

		case 80:
			if (sentOnce == 0x00) {
				sentOnce = 0x01;
				// first event answers with the status word 90 00 only
				message.prepareAndSendSendDataEvent(exceptions, (short) 1, (short) 2);
			}
			else {
				ceService.activateEvent((byte) 1);
				try {
					message.prepareAndSendGetParameterCommand((byte) 4);
				} catch (HCIException e) {
					// Reasons 3, 7 and 8 map to bits 0x01, 0x02 and 0x04, and any other to 0x80.
					// Flags OR together, so reasons 3 and 8 across two events give 0x05.
					if (e.getReason() == 3)
						exceptions[0] |= 0x01;
					else if (e.getReason() == 7)
						exceptions[0] |= 0x02;
					else if (e.getReason() == 8)
						exceptions[0] |= 0x04;
					else
						exceptions[0] |= 0x80;
				}
				// Only byte 0 is sent here; the status bytes belong to the first reply.
				message.prepareAndSendSendDataEvent(exceptions, (short) 0, (short) 1);
			}
			break;
		}
	}

	public void process(APDU apdu) throws ISOException {
		// Nothing beyond selection is handled; every other APDU returns without action.
		if (selectingApplet()) {
			return;
		}
	}
}
