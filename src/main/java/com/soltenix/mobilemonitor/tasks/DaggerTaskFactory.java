package com.soltenix.mobilemonitor.tasks;

import dagger.ObjectGraph;

/**
 * Creates the tasks that have an @Inject constructor from the object graph.
 */
public final class DaggerTaskFactory implements TaskFactory {

    private final ObjectGraph objectGraph;

    public DaggerTaskFactory(final ObjectGraph objectGraph) {
        this.objectGraph = objectGraph;
    }

    @Override
    public ServiceTask create(final Class<? extends ServiceTask> taskClass) {
        return objectGraph.get(taskClass);
    }
}
