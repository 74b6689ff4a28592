/*
 * Holds the loss section of a claim as plain mutable fields: date, time and place of loss, the
 * accident and damage text, and the chosen state and city as response-model objects. Date and time
 * stay strings, with no format checks here.
 */
package com.cyralia.surveyapp.claim_intimation.model;

import com.cyralia.surveyapp.claim_intimation.model.reponceModel.City;
import com.cyralia.surveyapp.claim_intimation.model.reponceModel.StateAndCity;

/**
 * Loss part of a claim: when, where and what was damaged.
 */
public class LossDetails {
    /**
     * Package-private and null until set, so each getter returns null until the matching setter
     * has run.
     */
    String dateOfLoss;
    String timeOfLoss;
    String lossArea;
    String shortDescriptionOfAccident;
    String damageDetails;
    /**
     * The whole StateAndCity and City objects are kept rather than their names, so the picked
     * entries are held as the response models gave them.
     */
    StateAndCity state;
    City city;

    public String getDateOfLoss() {
        return dateOfLoss;
    }

    public void setDateOfLoss(String dateOfLoss) {
        this.dateOfLoss = dateOfLoss;
    }

    public String getTimeOfLoss() {
        return timeOfLoss;
    }

    public void setTimeOfLoss(String timeOfLoss) {
        this.timeOfLoss = timeOfLoss;
    }

    public String getLossArea() {
        return lossArea;
    }

    public void setLossArea(String lossArea) {
        this.lossArea = lossArea;
    }

    public String getShortDescriptionOfAccident() {
        return shortDescriptionOfAccident;
    }

    public void setShortDescriptionOfAccident(String shortDescriptionOfAccident) {
        this.shortDescriptionOfAccident = shortDescriptionOfAccident;
    }

    public String getDamageDetails() {
        return damageDetails;
    }

    public void setDamageDetails(String damageDetails) {
        this.damageDetails = damageDetails;
    }

    public StateAndCity getState() {
        return state;
    }

    public void setState(StateAndCity state) {
        this.state = state;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
