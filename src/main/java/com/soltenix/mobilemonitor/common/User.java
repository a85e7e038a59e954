package com.soltenix.mobilemonitor.common;

/**
 * The user the tracked events belong to.
 */
public final class User {

    private final String id;
    private final String name;

    private User(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    public static User createInstanceFromIdAndName(final String id, final String name) {
        return new User(id, name);
    }

    public String getId() {
        return id;
    }
}
