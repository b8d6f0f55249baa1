/*
 * Abstract sink for consent events, reached through one shared, replaceable static instance.
 */
package app.util4;

import java.io.IOException;

import event.ConsentsEvent;

public abstract class Dispatcher {
  public static volatile Dispatcher instance;

  public abstract void dispatch(ConsentsEvent consentsEvent) throws IOException;
}
