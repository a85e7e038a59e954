/*
 * Keeps a list of handlers without duplicates and fans calls out to them. getPendingAction joins
 * each handler's pending actions in registration order, and executedAction passes the executed
 * types to every handler. All methods synchronize on this instance.
 */
package com.soltenix.mobilemonitor.tracking.requiredaction;

import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gathers the actions the started handlers wait for, and hands the actions the user carried out
 * to them.
 */
@Singleton
public class ActionRequiredManager {

    private final List<IActionRequiredHandler> handlers = new ArrayList<>();

    @Inject
    public ActionRequiredManager() {
    }

    public synchronized void register(final IActionRequiredHandler handler) {
        // The duplicate check goes through contains(), which uses equals(). Registering the same
        // handler twice leaves one entry, so a single unregister removes it.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void unregister(final IActionRequiredHandler handler) {
        handlers.remove(handler);
    }

    public synchronized List<RequiredAction> getPendingAction() {
        List<RequiredAction> actions = new ArrayList<>();
        for (IActionRequiredHandler handler : handlers) {
            actions.addAll(handler.getPendingAction());
        }
        return actions;
    }

    public synchronized void executedAction(final List<RequiredActionType> actions) {
        // Walks a copy, so a handler that unregisters itself or registers another during its call
        // does not change the list being iterated.
        for (IActionRequiredHandler handler : new ArrayList<>(handlers)) {
            handler.executedAction(actions);
        }
    }
}
