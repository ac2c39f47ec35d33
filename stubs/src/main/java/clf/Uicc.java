// Stand-in for the UICC that loads the applets: installs one applet in jcardsim's Simulator, with
// a contactless front end that offers services 2 and 3, and handles the items in order.
package clf;

import java.util.HexFormat;
import java.util.List;

import javacard.framework.AID;
import javacard.framework.Applet;
import javacard.framework.ISOException;

import com.licel.jcardsim.base.Simulator;
import com.licel.jcardsim.base.SimulatorRuntime;
import com.licel.jcardsim.utils.AIDUtil;

public class Uicc {
	private static final AID APPLET = AIDUtil.create("F000000001");
	private static final HexFormat HEX = HexFormat.of().withUpperCase();

	private final SimulatorRuntime runtime = new SimulatorRuntime();
	private final Simulator simulator = new Simulator(runtime);
	private final ContactlessFrontEnd clf;
	private boolean selected;

	/** Installs the applet through its static install; an ISOException that aborts it reaches the caller. */
	public Uicc(ContactlessFrontEnd clf, Class<? extends Applet> applet) throws ISOException {
		this.clf = clf;
		simulator.loadApplet(APPLET, applet);
		// Simulator.installApplet would report any failed install as SystemException 6444.
		runtime.installApplet(APPLET, new byte[0], (short) 0, (byte) 0);
	}

	/**
	 * Handles one item: SERVICE:EVENT:HEADER[:DATA] in hex, a message that the CLF delivers;
	 * reset, a card reset; apdu:HEX, a command APDU to the applet. Answers the lines to print.
	 */
	public List<String> handle(String item) {
		if (item.equals("reset")) {
			simulator.reset();
			clf.reset();
			selected = false;
			return List.of();
		}
		if (item.startsWith("apdu:")) {
			selected = selected || simulator.selectApplet(APPLET);
			return List.of(HEX.formatHex(simulator.transmitCommand(HEX.parseHex(item.substring(5)))));
		}
		String[] part = item.split(":");
		return clf.deliver(Short.parseShort(part[0], 16), (byte) Integer.parseInt(part[1], 16),
				(byte) Integer.parseInt(part[2], 16), HEX.parseHex(part.length > 3 ? part[3] : ""));
	}

	public static void main(String[] args) throws ClassNotFoundException {
		Uicc uicc;
		try {
			uicc = new Uicc(new ContactlessFrontEnd(true, true), Class.forName(args[0]).asSubclass(Applet.class));
		} catch (ISOException e) {
			System.out.printf("%04X%n", e.getReason());
			return;
		}
		for (int i = 1; i < args.length; i++)
			uicc.handle(args[i]).forEach(System.out::println);
	}
}
