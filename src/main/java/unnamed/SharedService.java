package unnamed;

/**
 * The service object that ServiceHolder keeps a single instance of.
 */
final class SharedService {
}
