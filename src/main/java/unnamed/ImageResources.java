package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the images shipped with the application.
 */
public final class ImageResources {

    /**
     * @param path resource path of the image, such as "/img/main_back.png"
     */
    public static Image load(String path) throws IOException {
        return Image.createImage(path);
    }
}
