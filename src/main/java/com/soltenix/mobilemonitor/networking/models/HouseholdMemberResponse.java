package com.soltenix.mobilemonitor.networking.models;

import java.util.ArrayList;
import java.util.List;

public class HouseholdMemberResponse {

    private List<HouseholdMember> members;

    /**
     * Never null: an answer without members has none.
     */
    public List<HouseholdMember> getMembers() {
        return members != null ? members : new ArrayList<HouseholdMember>();
    }

    public static class HouseholdMember {
        private String name;

        public String getName() {
            return name;
        }
    }
}
