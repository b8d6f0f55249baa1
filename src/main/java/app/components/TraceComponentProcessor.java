/*
 * Rewrites the components a registrar supplies so that, when the container builds one, its factory
 * runs inside a named trace section. processRegistrar copies the component list and replaces the
 * factory of every named component with a lambda that calls runInTrace. Components with a null
 * name pass through unchanged. runInTrace opens the section, calls the component's own factory,
 * and closes the section in finally, even if creation throws.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TraceComponentProcessor implements ComponentRegistrarProcessor {
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> processedComponents = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            String componentName = component.getName();
            if (componentName != null) {
                // The lambda captures the unwrapped component, so runInTrace calls its old factory
                // and not the wrapper itself, which would recurse.
                @SuppressWarnings("unchecked")
                Component<Object> tracedComponent = (Component<Object>) component;
                // Replace the factory with a wrapper for tracing the initialization
                component = tracedComponent.withFactory(container ->
                        runInTrace(componentName, tracedComponent, container));
            }
            processedComponents.add(component);
        }

        return processedComponents;
    }

    public static Object runInTrace(
            final String componentName,
            final Component<?> component,
            final ComponentContainer componentContainer
    ) {
        try {
            // Wrap the factory to run it in a trace
            TraceSection.begin(componentName);
            return component.getFactory().create(componentContainer);
        } finally {
            TraceSection.end();
        }
    }
}
