package unnamed;

/**
 * A screen registered with Navigator.
 */
public interface GuiScreen {
}
