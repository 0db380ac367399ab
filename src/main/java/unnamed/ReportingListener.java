package unnamed;

/**
 * A screen that registers itself with Navigator.
 */
public interface ReportingListener extends GuiScreen {
}
