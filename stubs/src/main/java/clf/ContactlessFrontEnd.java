// Stand-in for the contactless front end (CLF), a device: it offers the HCI services, delivers
// HCP messages to the listeners registered there and keeps what the UICC sends in answer.
package clf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javacard.framework.CardRuntimeException;

import uicc.hci.framework.HCIException;
import uicc.hci.framework.HCIListener;
import uicc.hci.framework.HCIService;
import uicc.hci.services.cardemulation.CardEmulationMessage;
import uicc.hci.services.cardemulation.CardEmulationService;
import uicc.hci.services.readermode.ReaderMessage;
import uicc.hci.services.readermode.ReaderService;

public class ContactlessFrontEnd {
	/** The CLF made last, whose services HCIDevice hands out. */
	public static ContactlessFrontEnd current;

	private static final short NO_SUCH_SERVICE = 1;
	private static final short COMMAND_PENDING = 3;
	private static final HexFormat HEX = HexFormat.of().withUpperCase();

	private final Map<Short, Service> services = new HashMap<>();
	/** The HCP messages that the UICC sent in answer to the last delivery, in order. */
	private List<String> answer = new ArrayList<>();

	public ContactlessFrontEnd(boolean reader, boolean cardEmulation) {
		if (reader)
			services.put((short) 2, new Reader());
		if (cardEmulation)
			services.put((short) 3, new CardEmulation());
		current = this;
	}

	public HCIService service(short serviceId) throws HCIException {
		if (!services.containsKey(serviceId))
			HCIException.throwIt(NO_SUCH_SERVICE);
		return services.get(serviceId);
	}

	/**
	 * Delivers an HCP message to a service, and answers each message that the UICC sent in reply,
	 * as header and data in hex, then, if so, that the event was not delivered or what onCallback
	 * threw. A response (type 0x80) ends the service's pending command.
	 */
	public List<String> deliver(short serviceId, byte event, byte header, byte[] data) {
		Service service = services.get(serviceId);
		answer = new ArrayList<>();
		if (service != null && (header & 0xC0) == 0x80)
			service.pending = false;
		if (service == null || service.listener == null || !service.events[event & 0xFF]) {
			answer.add("not delivered");
			return answer;
		}
		try {
			service.listener.onCallback(event, new Message(service, header, data));
		} catch (RuntimeException e) {
			answer.add("onCallback threw " + e.getClass().getSimpleName()
					+ (e instanceof CardRuntimeException c ? " reason " + c.getReason() : ""));
		}
		return answer;
	}

	/** A card reset drops pending commands; registration and activation persist. */
	public void reset() {
		for (Service service : services.values())
			service.pending = false;
	}

	private static class Service implements HCIService {
		private HCIListener listener;
		private final boolean[] events = new boolean[256];
		private boolean pending;

		public void register(HCIListener listener) {
			this.listener = listener;
		}

		public void activateEvent(byte event) {
			events[event & 0xFF] = true;
		}
	}

	private static class CardEmulation extends Service implements CardEmulationService {
	}

	private static class Reader extends Service implements ReaderService {
	}

	/** A received message, of either service. */
	private class Message implements CardEmulationMessage, ReaderMessage {
		private final Service service;
		private final byte header;
		private final byte[] data;

		Message(Service service, byte header, byte[] data) {
			this.service = service;
			this.header = header;
			this.data = data;
		}

		public byte getType() {
			return (byte) (header & 0xC0);
		}

		public byte getInstruction() {
			return (byte) (header & 0x3F);
		}

		public short getReceiveLength() {
			return (short) data.length;
		}

		public void prepareAndSendSendDataEvent(byte[] buffer, short offset, short length) {
			send(0x50, "", buffer, offset, length);
		}

		public void prepareAndSendGetParameterCommand(byte parameter) {
			send(0x02, "", new byte[] { parameter }, 0, 1);
		}

		public void prepareAndSendWriteXchgDataCommand(byte timeout, byte[] data, short offset, short length) {
			send(0x10, HEX.toHexDigits(timeout), data, offset, length);
		}

		/** A command (type 0x00) awaits its response, and a service has one at a time. */
		private void send(int header, String first, byte[] data, int offset, int length) {
			if ((header & 0xC0) == 0) {
				if (service.pending)
					HCIException.throwIt(COMMAND_PENDING);
				service.pending = true;
			}
			answer.add(HEX.toHexDigits((byte) header) + " " + first + HEX.formatHex(data, offset, offset + length));
		}
	}
}
