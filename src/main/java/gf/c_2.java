package gf;

/**
 * Owner of a generated component (Hilt's GeneratedComponentManager): r() returns the component,
 * which the injecting bases cast to their *Injector interface.
 */
public interface c_2 {
    Object r();
}
