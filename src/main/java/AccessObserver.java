/**
 * Marker interface: its implementors share no method.
 */
public interface AccessObserver {
}
