/*
 * Card emulation applet that registers for event 0x50 on the HCI service and answers it. The first
 * event gets a two-byte 90 00 send-data reply, and each later one gets the full ten-byte buffer
 * with the message's instruction byte at index 3. APDU processing does nothing.
 */
package uicc.hci.test.framework.api_1_hme_min;

import javacard.framework.APDU;
import javacard.framework.Applet;
import javacard.framework.ISO7816;
import javacard.framework.ISOException;

import uicc.hci.framework.HCIDevice;
import uicc.hci.framework.HCIException;
import uicc.hci.framework.HCIMessage;
import uicc.hci.services.cardemulation.CardEmulationListener;
import uicc.hci.services.cardemulation.CardEmulationMessage;
import uicc.hci.services.cardemulation.CardEmulationService;

/**
 * This Hme reacting to one event
 *
 */
public class Api_1_Hme_Min_1 extends Applet implements CardEmulationListener {

  private CardEmulationService ceService;
  /**
   * Reply buffer: bytes 8 and 9 carry 90 00, byte 3 the last instruction, and all other bytes stay
   * zero.
   */
  private byte[] exceptions;
  /**
   * Starts at 0 until the first 0x50 event is answered, then stays 1 for the applet's lifetime.
   */
  private byte sentOnce;

  private Api_1_Hme_Min_1() {
    register();

    try {
      ceService = (CardEmulationService) HCIDevice.getHCIService((short) 3);
      ceService.register(this);
      ceService.activateEvent((byte) 0x50);

    } catch (HCIException e) {
      ISOException.throwIt(ISO7816.SW_DATA_INVALID);
    }
    exceptions = new byte[10];
    sentOnce = (byte) 0;
  }

  public static void install(byte[] bArray, short bOffset, byte bLength) throws ISOException {
    new Api_1_Hme_Min_1();

  }

  @Override
  public void onCallback(byte eventCode, HCIMessage message) {
    CardEmulationMessage ceMessage = (CardEmulationMessage) message;
    exceptions[8] = (byte) 0x90;
    exceptions[9] = (byte) 0x00;
    switch (eventCode) {
      case (byte) 0x50:
        if (sentOnce == (byte) 0x00) {
          sentOnce = (byte) 0x01;
          ceMessage.prepareAndSendSendDataEvent(exceptions, (short) 8, (short) 2);
          return;
        }
        exceptions[3] = ceMessage.getInstruction();
        // For instruction 0x12 this sends 00 00 00 12 00 00 00 00 90 00.
        ceMessage.prepareAndSendSendDataEvent(exceptions, (short) 0, (short) 10);
        break;
    }
  }

  @Override
  public void process(APDU apdu) throws ISOException {}

}
