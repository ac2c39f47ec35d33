package uicc.hci.test.services.readermode.api_2_rml_ocb;

import javacard.framework.APDU;
import javacard.framework.Applet;
import javacard.framework.ISO7816;
import javacard.framework.ISOException;

import uicc.hci.framework.HCIDevice;
import uicc.hci.framework.HCIException;
import uicc.hci.framework.HCIMessage;
import uicc.hci.services.readermode.ReaderListener;
import uicc.hci.services.readermode.ReaderMessage;
import uicc.hci.services.readermode.ReaderService;

/**
 * Test applet that registers for reader mode callbacks, sends a write
 * exchange data command on a discovered target and then reacts to the
 * following reader events.
 */
public class Api_2_Rml_Ocb_1 extends Applet implements ReaderListener {

	/** instruction code to activate a target */
	private static final byte INS_HCI_ACTIVATE_TARGET_DISCOVERED = 0x10;
	
	private ReaderService readerService;
	
	public Api_2_Rml_Ocb_1() {
		register();
		try {
			readerService = (ReaderService)HCIDevice
					.getHCIService((short) 2);
			readerService.register(this);
			readerService.activateEvent((byte) 0x50);
		} catch (HCIException e) {
			ISOException.throwIt(ISO7816.SW_DATA_INVALID);
		}
    }
    
	public static void install(byte[] bArray, short bOffset, byte bLength) throws ISOException {
        new Api_2_Rml_Ocb_1();        
    }

	public void process(APDU apdu) throws ISOException {
		if (selectingApplet()) return;
        byte[] buffer = apdu.getBuffer();
	
		// switch on the INS byte
		switch (buffer[1]) {
			//avoid (command not allowed) error
			default:
				return;
		}
	}

	public void onCallback(byte eventId, HCIMessage message) {
		// cast the received message to reader message only 
		ReaderMessage readerMessage = (ReaderMessage) message;
		
		if(readerMessage.getType() == 0x40){
			if(eventId == 0x50){
									           
				byte timeout = (byte) 0xFF;
				byte data[] = new byte[] { 0x00, 0x01, 0x00, 0x00 };
				short offset = 0;
				short length = (short) data.length;
				// sending a write_xchge_data_command
				readerService.activateEvent((byte) 0x02);
				readerMessage.prepareAndSendWriteXchgDataCommand(timeout, data, offset, length);				
			}
			else if (eventId == 0x02){
				readerService.activateEvent((byte) 0x81);
			}
			else if (eventId == (byte) 0x81){
				readerService.activateEvent((byte) 0x01);
				//sending a get parameter request
				readerMessage.prepareAndSendGetParameterCommand((byte) 0x04);
			}
		}
	}
}
