package com.soltenix.mobilemonitor.tracking.requiredaction;

import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;

import java.util.List;

/**
 * A part of the meter that needs the user to do something, such as granting a permission.
 */
public interface IActionRequiredHandler {

    List<RequiredAction> getPendingAction();

    /**
     * The user carried out these actions; each handler acts on its own types only.
     */
    void executedAction(List<RequiredActionType> actions);
}
