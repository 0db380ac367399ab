/*
 * Drives RmsFifoBuffer through a scripted run and prints each state to standard output. It pushes
 * twenty LocationReports with ids 1 to 20, printing the buffer and a peek of up to 12 after each
 * push. It then pops three reports and finally removes the set of reports it kept aside.
 */
package app.gui;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.LocationReport;
import unnamed.RmsFifoBuffer;

public class TestMidlet extends MIDlet {

	/**
	 * Test Cached Collections
	 */
	protected void startApp() {

		RmsFifoBuffer queue = new RmsFifoBuffer(10);
		Vector toRemove = new Vector();
		LocationReport cl = null;
		queue.clearMemory();
		for (int i = 0; i < 20; i++) {
			cl = new LocationReport();
			cl.setId(i + 1);
			// Only every fifth id is kept (5, 10, 15 and 20), so four reports are passed to remove
			// at the end, whether or not they are still in the buffer.
			if ((i + 1) % 5 == 0) {
				toRemove.addElement(cl);
			}
			queue.push(cl);
			System.out.println(queue.toString());
			LocationReport[] r = queue.peek(12);
			System.out.print("peek: ");
			for (int tt = 0 ; tt < r.length ; tt++) {
			    System.out.print(r[tt].getId() + ",");
			}
			System.out.print("\n");
		}
		
		// get some stuff
		System.out.println("getting stuff");
		for (int i = 0 ; i < 3 ; i++) {
		    cl = queue.pop();
		    System.out.println("got=" + cl.getId() + " state:");
		    System.out.println(queue.toString());
		}
		
		LocationReport[] elementsToRemove = new LocationReport[toRemove.size()];
		toRemove.copyInto(elementsToRemove);
		System.out.println("deleting stuff : " + elementsToRemove.length + " elements");
		for (int i = 0 ; i < elementsToRemove.length ; i++) {
		    LocationReport report = elementsToRemove[i];
            System.out.print(report.getId() + "/" + report.getId() + ",");
		}
		System.out.print("\n");
		
		queue.remove(elementsToRemove);
		System.out.println("\nStatus: ");
        System.out.println(queue.toString());
		System.out.println("done");
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

}
