package unnamed;

import javax.microedition.lcdui.Font;

public final class TextWrapper {

    private Font font;
    private String text;
    private int width;

    private int offset;

    public TextWrapper(Font font, String text, int width) {
        this.font = font;
        this.text = text;
        this.width = width;
    }

    public final int nextLine() {
        int i = offset;
        int length = text.length();
        int lineWith;

        if (offset >= length) {
            return (-1);
        }

        int doffset = this.offset;

        // adds whole words while the line still fits
        while (true) {
            while ((i < length) && (text.charAt(i) > ' ')) {
                i++;
            }

            lineWith = font.stringWidth(text.substring(doffset, i));

            if ((offset == doffset) && (lineWith > width)) {

                do {
                    i--;
                    lineWith = font.stringWidth(text.substring(doffset, i));
                } while (lineWith > width);

                // A word broken inside goes on from the character at i on the next line.
                offset = i;
                return (offset);
            }

            if (lineWith <= width) {
                offset = i;
            }

            if ((lineWith > width) || (i >= length) || (text.charAt(i) == '\n')) {
                break;
            }
            i++;
        }

        // the last line may end exactly at the end of the text
        if (offset >= length) {
            return (offset);
        }
        return (++offset);

    }
}
