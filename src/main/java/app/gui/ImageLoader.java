package app.gui;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * 
 * Utility class to load images with ready error reporting
 */
public final class ImageLoader {

        /**
         * Load image from given source.
         * @param  name Image resource path. 
         * @return Loaded image.
         */
        public static Image loadImage(String name) {
            try {
                // A missing resource becomes an unchecked exception that names the path, so
                // callers need no try/catch.
                return Image.createImage(name);
            } catch (IOException ex) {
            	throw new RuntimeException("RESOURCE NOT FOUND: " + name);
            }
        }
}
