package bracket.webservices.client;

import java.util.EventListener;

/**
 * Classes implementing this interface are able to receive notification about
 * the service state transitions.
 */
public interface ServiceStateListener
extends EventListener
{

  /**
   * This method is called when the state of the service changes.
   *
   * @param src  The object that rasied this state change event.
   * @param fromState  The state of the service before the change.
   * @param toState  The state of the service after the calling thread returns.
   */
  public void serviceStateChanged(Service src, int fromState, int toState);

}

/* end class ServiceStateListener */
