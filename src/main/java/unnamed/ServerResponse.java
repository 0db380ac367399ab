/*
 * Holds the server's answer to a report: its status, an info text, counts of added coordinates and
 * messages, and a list of areas, with toString giving a one-line summary.
 */
package unnamed;

import java.util.Vector;

public final class ServerResponse extends ServerReply {

    private int addedCoords;
    private int addedMessages;
    private String info;
    private Vector areas = new Vector();

    public ServerResponse() {
        // Both constructors overwrite the inherited message with a fixed marker text.
        super(0);
        message = "DON'T SHOW ME";
    }

    public ServerResponse(int answer, String info, int click) {
        // The info text goes to the superclass along with 0 and is also kept locally for toString.
        super(answer, info, 0);
        message = "DON'T SHOW ME";
        this.info = info;
    }

    public final int getAddedCoords() {
        return addedCoords;
    }

    public final void setAddedCoords(int addedCoords) {
        this.addedCoords = addedCoords;
    }

    public final int getAddedMessages() {
        return addedMessages;
    }

    public final void setAddedMessages(int addedMessages) {
        this.addedMessages = addedMessages;
    }
    
    public final void setInfo(String info) {
    	this.info = info;
    }

    /**
     * Returns the Vector itself, not a copy, so callers that add to it change this response.
     */
    public final Vector getAreas() {
        return areas;
    }
    
    public final String toString() {
        StringBuffer buff = new StringBuffer("[XmlServerResp]:");
        buff.append("ans=");
        buff.append(getStatus());
        buff.append(", info=");
        buff.append(info);
        buff.append(", addedC=");
        buff.append(addedCoords);
        buff.append(", addedM=");
        buff.append(addedMessages);
        buff.append(", areas=");
        buff.append(areas.size());
        return buff.toString();
    }

}
