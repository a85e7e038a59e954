/*
 * Pairs a RequiredActionType with the Intent through which the user carries it out, as a value
 * whose equality and hash cover both fields.
 */
package com.soltenix.mobilemonitor.service;

import android.content.Intent;

/**
 * A required action which the user must fullfill via the {@link #mIntent}.
 */
public class RequiredAction {

    private final RequiredActionType mActionType;
    private final Intent mIntent;

    public RequiredAction(final RequiredActionType actionType, final Intent intent) {
        super();

        mActionType = actionType;
        mIntent = intent;
    }

    public RequiredActionType getActionType() {
        return mActionType;
    }

    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final RequiredAction that = (RequiredAction) obj;
        if (mActionType != that.mActionType) return false;
        // A null intent equals only another null intent; non-null intents are compared with
        // Intent.equals.
        return mIntent != null ? mIntent.equals(that.mIntent) : that.mIntent == null;
    }

    @Override
    public int hashCode() {
        // mActionType is dereferenced without a null check, so hashing expects a non-null action
        // type; a null intent adds 0.
        int result = mActionType.hashCode();
        result = 31 * result + (mIntent != null ? mIntent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RequiredAction{" +
                "mActionType=" + mActionType +
                ", mIntent=" + mIntent +
                '}';
    }
}
