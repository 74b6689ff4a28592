/*
 * Mutable holder that pairs a state's id and name with a city's id and name, all as strings. It
 * has only the implicit no-argument constructor, so each field stays null until its setter is
 * called.
 */
package com.cyralia.surveyapp.userMessageDisplayHelper;

public class Bean_State_City {


    /**
     * Ids are stored as strings, so no number parsing or validation happens here.
     */
    private String StateId;

    private String CityId;

    private String StateName;

    private String CityName;


    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        this.StateId = stateId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        this.CityId = cityId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        this.StateName = stateName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }


}
