/*
 * Java Card applet that registers with the card emulation HCI service when installed and answers
 * event 80 with a send-data event. A one-byte flag kept across calls chooses the reply: the first
 * event sends only the two status bytes, and every later event sends the whole ten-byte buffer.
 */
package uicc.hci.test.framework.api_1_hme_mrl;

import javacard.framework.APDU;
import javacard.framework.Applet;
import javacard.framework.ISO7816;
import javacard.framework.ISOException;
import javacard.framework.Util;

import uicc.hci.framework.HCIDevice;
import uicc.hci.framework.HCIException;
import uicc.hci.framework.HCIMessage;
import uicc.hci.services.cardemulation.CardEmulationListener;
import uicc.hci.services.cardemulation.CardEmulationMessage;
import uicc.hci.services.cardemulation.CardEmulationService;

/**
 * Card emulation test applet: answers the first send-data event with a status word only,
 * later ones with a buffer that carries the received length.
 */
public class Api_1_Hme_Mrl_1 extends Applet implements CardEmulationListener {

    private CardEmulationService ceService;
    private byte[] exceptions;
    private byte sentOnce;

    private Api_1_Hme_Mrl_1() {
        register();
        try {
            // Service 3 is cast to CardEmulationService. Registering and activating event 80 must
            // both succeed for onCallback to see it; any HCIException becomes SW_DATA_INVALID.
            ceService = (CardEmulationService) HCIDevice.getHCIService((short) 3);
            ceService.register(this);
            ceService.activateEvent((byte) 80);
        } catch (HCIException e) {
            ISOException.throwIt(ISO7816.SW_DATA_INVALID);
        }
        // Layout: bytes 0-5 stay zero, 6-7 hold the receive length, 8-9 the status.
        exceptions = new byte[10];
        sentOnce = 0;
    }

    public static void install(byte[] bArray, short bOffset, byte bLength) throws ISOException {
        new Api_1_Hme_Mrl_1();
    }

    public void process(APDU apdu) throws ISOException {

    }

    public void onCallback(byte event, HCIMessage hciMessage) {
        CardEmulationMessage message = (CardEmulationMessage) hciMessage;
        switch (event) {
            case 80:

                // status word 0x9000 at the end of the buffer
                exceptions[8] = (byte) 0x90;
                exceptions[9] = 0;

                // The flag lives in the persistent applet object, so only the first event after
                // install takes this branch.
                if (sentOnce == 0) {
                    sentOnce = 1;
                    message.prepareAndSendSendDataEvent(exceptions, (short) 8, (short) 2);
                } else {
                    // Big-endian: a receive length of 300 (0x012C) puts 0x01 at 6 and 0x2C at 7.
                    Util.setShort(exceptions, (short) 6, message.getReceiveLength());

                    message.prepareAndSendSendDataEvent(exceptions, (short) 0, (short) 0x000a);
                }
                break;

            default:
                break;
        }
    }
}
