package com.cyralia.surveyapp.claim_intimation.model.reponceModel;

/**
 * Id and name pair for one state, both strings; toString returns only the name.
 */
public class StateAndCity {
    private String Id;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private String Name;

    @Override
    public String toString() {
        return Name;
    }
}
